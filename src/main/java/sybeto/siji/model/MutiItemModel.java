/*
 * Base type for rows in a multi-type list adapter. Each concrete subclass reports its row kind by
 * implementing setItemType, which getItemType forwards. The constants give the kind numbers,
 * grouped by the screen that uses them.
 */
package sybeto.siji.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class MutiItemModel implements MultiItemEntity {

    //个人信息界面
    public static final int ME_TITLE_TYPE = 0;
    public static final int ME_GRIDVIEW_TYPE = 1;

    //选车长车型界面
    public static final int POP_CHOOSE_LENGTH_TYPE = 2;
    public static final int POP_CHOOSE_CAR_TYPE_TYPE = 3;

    public static final int POP_CHOOSE_GOODS_TYPE = 4;

    public static final int POP_CHOOSE_CAR_ALL_TYPE = 5;

    //确认提货页面
    public static final int POP_CONFIRM_GOODS_CAMERA_TYPE = 6;

    public static final int POP_CONFIRM_GOODS_GRIDVIEW_TYPE = 7;





    @Override
    public int getItemType() {

        return setItemType();
    }

    /**
     * Despite its name, this returns the subclass's view type and sets nothing. It is
     * package-private, so only classes in this package can implement it.
     */
    abstract int setItemType();

}
