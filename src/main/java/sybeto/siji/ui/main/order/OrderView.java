/*
 * Callbacks an order screen implements beyond loading: show a tab, order details and order status.
 */
package sybeto.siji.ui.main.order;

import sybeto.siji.base.LoadingView;
import sybeto.siji.model.OrderDetailsModel;
import sybeto.siji.model.OrderStatusEnum;

public interface OrderView extends LoadingView {
	void showTab(int type);

	void showOrderDetails(OrderDetailsModel detailsModel);

	void showOrderStatus(OrderStatusEnum status);
}
