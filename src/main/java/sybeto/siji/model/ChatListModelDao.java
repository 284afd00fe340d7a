/*
 * Subclasses BaseDao for ChatListModel under table name tb_messageList, adding no members.
 */
package sybeto.siji.model;

import com.example.lemonlibrary.db.BaseDao;
import com.example.lemonlibrary.db.DbTable;

@DbTable("tb_messageList")
public class ChatListModelDao extends BaseDao<ChatListModel> {

}
