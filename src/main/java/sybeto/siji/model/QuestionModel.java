/*
 * Builds a two-level expandable list: each QuestionModel is a top row at level 0, and its children
 * are Content rows whose text the caller fills in through setContent.
 */
package sybeto.siji.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A help-centre question (row type 0); it expands into one Content row (type 1) holding the answer.
 */
public class QuestionModel extends AbstractExpandableItem<QuestionModel.Content> implements MultiItemEntity {

    private String Qid;
    private String title;
    private String content;

    public String getQid() {
        return Qid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Level 0 marks this as the top of the expand hierarchy, so it is a parent and never a child.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public static class Content implements MultiItemEntity {

        /**
         * A CharSequence rather than a String, so styled text such as a Spanned answer can be
         * stored as is.
         */
        private CharSequence content;

        public CharSequence getContent() {
            return content;
        }

        public void setContent(CharSequence content) {
            this.content = content;
        }

        /**
         * Must differ from the question row's type 0, so each kind of row gets its own view type.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
