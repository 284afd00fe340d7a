package sybeto.siji.model;

import com.example.lemonlibrary.db.BaseDao;

/**
 * Adds nothing of its own; all persistence behaviour comes from BaseDao typed to ChatListModel.
 */
public class ChatListModelDao extends BaseDao<ChatListModel> {

}
