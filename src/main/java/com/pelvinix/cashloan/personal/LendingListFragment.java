/*
 * Shows one tab of the user's loan orders in a RecyclerView, choosing the server query from the
 * type given to setType. onUiReady starts the request, then attaches a vertical layout manager and
 * the adapter. Responses arrive on the main thread, and fillAdapter copies their rows into
 * mListData, which the inner adapter reads when it binds each row. The reject and closeout tabs
 * page ten rows at a time: mCurrentPage and hasNextPage are shared by the scroll listener and the
 * request callbacks, while the other tabs fetch one unpaged list. Rows with status 3, 6 or 7 show
 * buttons that route to the rollover or repayment screens.
 */
package com.pelvinix.cashloan.personal;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.fragment.BaseCoreFragment;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.BorrowingResponse;
import com.pelvinix.cashloan.domain.OrderItemData;
import com.pelvinix.cashloan.domain.PagedBorrowingResponse;
import com.pelvinix.cashloan.personal.MineLendingActivity.TabItemData;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LendingListFragment extends BaseCoreFragment {

    private RecyclerView recycler_view;

    private LendingAdapter mRecyclerAdapter;

    /**
     * The list the adapter binds from; the adapter keeps no copy of its own, so changes show only
     * after notifyDataSetChanged.
     */
    private List<OrderItemData> mListData = new ArrayList<>();
    private TextView empty_view;
    /**
     * Last page number kept by the paged tabs, 0 before any paged load. It is raised before each
     * request and lowered when a request fails or returns an empty page.
     */
    private int mCurrentPage = 0;
    private boolean hasNextPage = true;

    /**
     * Compared against the TabItemData constants; getOrderData reads it, so setType must run
     * before onUiReady for the intended request to be chosen.
     */
    private int mType;

    @Override
    protected void onInitViews(View view) {
        recycler_view = view.findViewById(R.id.recycler_view);
        empty_view = view.findViewById(R.id.empty_view);

    }


    @Override
    protected void onUiReady() {

        // The request is sent before the adapter is attached, but its callbacks are posted to the
        // main thread, so they cannot run until this method has finished and the adapter is in
        // place.
        getOrderData();

        LinearLayoutManager mOrderLayoutManager = new LinearLayoutManager(getContext());
        mOrderLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mOrderLayoutManager);
        recycler_view.setAdapter(getRecyclerAdapter());
        setRecyclerViewAdapter();
    }


    @Override
    protected void onInitListeners() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once a page comes back empty, no further page is requested from scrolling
                // until a first load starts the paging again.
                if (!hasNextPage) {
                    return;
                }
                // The cast relies on the LinearLayoutManager set in onUiReady.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With an empty list, findLastVisibleItemPosition returns -1, which equals
                // totalItemCount - 1 (0 - 1). The child count check stops that case from counting
                // as reaching the bottom.
                int visibleItemCount = recyclerView.getChildCount();
                // 滑到最底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && visibleItemCount > 0) {
                    // Only these two tabs load further pages; the other tab types ignore the
                    // bottom of the list.
                    if (mType == TabItemData.REPAYMENT_TYPE_REJECT) {
                        getApplyAndResultData("2", true);
                    }
                    if (mType == TabItemData.REPAYMENT_TYPE_CLOSEOUT) {
                        getApplyAndResultData("3", true);
                    }
                }
            }
        });
    }

    /**
     * Only stores the type; nothing is reloaded until getOrderData runs again.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Maps each tab type to the server's type code. Reject and closeout go through the paged
     * request as a first load, which resets paging. A type with no case sends no request.
     */
    public void getOrderData() {
        switch (this.mType) {
            case TabItemData.REPAYMENT_TYPE_AUDITING:{
                getApplyData("0");
                break;
            }
            case TabItemData.REPAYMENT_TYPE_LENDING:{
                getApplyData("1");
                break;
            }
            case TabItemData.REPAYMENT_TYPE_REJECT:{
                getApplyAndResultData("2", false);
                break;
            }
            case TabItemData.REPAYMENT_TYPE_CLOSEOUT:{
                getApplyAndResultData("3", false);
                break;
            }
            case TabItemData.REPAYMENT_TYPE_OVERDUE:{
                getApplyData("6");
                break;
            }
            case TabItemData.REPAYMENT_TYPE_ROLLOVER:{
                getApplyData("7");
                break;
            }
        }

    }


    /**
     * Paging for types 3 and 4. A first load resets the counter and hasNextPage, so page 1 is
     * requested and scrolling loads further pages again. A next-page load asks for one page past
     * the last one kept. For example, with pages 1 and 2 shown, the next call sends page=3.
     */
    private void getApplyAndResultData(String type, final boolean isNextPage) {
        if (!isNextPage) {
            mCurrentPage = 0;
            hasNextPage = true;
        }
        // Raised before the request because getPagedOrderOb reads mCurrentPage to build the page
        // parameter. On a first load it goes from 0 to 1.
        mCurrentPage++;
        showLoadingView();
        getPagedOrderOb(type).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new CustomConsumer<PagedBorrowingResponse>() {

            @Override
            protected void onDismissLoadingView() {
                dismissLoadingView();
            }

            @Override
            protected void onDataIsEmpty(PagedBorrowingResponse response) {
                // Undoes the increment. For example, with pages 1 and 2 kept and page 3 empty, the
                // counter returns to 2, and hasNextPage false stops scroll loading. Only a first
                // load swaps in the empty view; on a next page the rows already shown stay.
                mCurrentPage--;
                hasNextPage = false;
                if (!isNextPage) {
                    empty_view.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
            }

            @Override
            protected void processCommonData(PagedBorrowingResponse response) {
                // Only status 200 changes the rows. Any other status shows the server message, and
                // in this branch the counter is not lowered, so the next scroll asks for the page
                // after it.
                if (response.getStatus() == 200) {
                    empty_view.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                    // A first load replaces the list and a next page appends to it.
                    fillAdapter(response.getData().getRows(), !isNextPage);
                } else {
                    ToastUtils.showShort(getActivity(), response.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Lowering the counter makes the next scroll request the same page again;
                // hasNextPage is left as it was.
                mCurrentPage--;
                dismissLoadingView();
            }
        });

    }

    private Observable<PagedBorrowingResponse> getPagedOrderOb(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("limit", "10");
        // Sends the counter as already raised, with ten rows per page.
        params.put("page", mCurrentPage + "");
        return getAPIService().getPagedOrderData(LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }


    /**
     * Unpaged load: a response with rows always replaces the whole list, and mCurrentPage and
     * hasNextPage are not touched.
     */
    public void getApplyData(String type) {
        showLoadingView();
        getApplyOb(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BorrowingResponse>() {

                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BorrowingResponse response) {
                        // Rows from an earlier load stay in mListData; only the list view is
                        // hidden.
                        empty_view.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                    }

                    @Override
                    protected void processCommonData(BorrowingResponse response) {
                        if (response.getStatus() == 200) {
                            empty_view.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.VISIBLE);
                            fillAdapter(response.getData(), true);
                        } else {
                            ToastUtils.showShort(getActivity(), response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });

    }

    /**
     * When clearFirst is true the list is cleared before adding. notifyDataSetChanged rebinds every
     * row, since no range is given.
     */
    private void fillAdapter(ArrayList<OrderItemData> data, boolean clearFirst) {
        //需要清空
        if (clearFirst) {
            getListData().clear();
        }
        getListData().addAll(data);
        getRecyclerAdapter().notifyDataSetChanged();
    }

    /**
     * Sends only the type code plus the login token; the server returns the full list at once.
     */
    public Observable<BorrowingResponse> getApplyOb(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return getAPIService().getOrderData(LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_repay_list_fragment;
    }


    /**
     * Created on first use and then reused, so the adapter attached in onUiReady is the same one
     * fillAdapter notifies.
     */
    public LendingAdapter getRecyclerAdapter() {
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new LendingAdapter();
        }
        return mRecyclerAdapter;
    }

    public List<OrderItemData> getListData() {
        return mListData;
    }

    public class LendingAdapter extends RecyclerView.Adapter<LendingViewHolder> {

        @NonNull
        @Override
        public LendingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // With a null parent, the layout_ attributes on the item layout's root are not
            // applied.
            return new LendingViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_of_lending, null));
        }

        @Override
        public void onBindViewHolder(@NonNull LendingViewHolder holder, final int position) {
            // A null entry returns early, so a recycled holder keeps whatever the previous row set
            // on it.
            final OrderItemData orderItemData = mListData.get(position);

            if (orderItemData == null) {
                return;
            }

            // The approved amount is turned into a string, formatted by getDotMoneyStr and
            // prefixed with "Rp ".
            holder.text_order_cash_num.setText("Rp " + StringUtils.getDotMoneyStr(orderItemData.getApprovedAmt() + ""));
            holder.text_order_num.setText(getContext().getResources().getString(R.string.borrowing_order_prefix) + orderItemData.getOrderId());

            // An empty last pay date clears the text a recycled row may still hold.
            if (!StringUtils.isEmpty(orderItemData.getLastPayDate())) {
                holder.text_order_time.setText(orderItemData.getLastPayDate());
            } else {
                holder.text_order_time.setText("");
            }


            // 默认隐藏操作按钮
            holder.operator_container.setVisibility(View.GONE);

            // Any status outside 1 to 7 gets the closeout label. The operator buttons become
            // visible only for statuses 3, 6 and 7, since they were hidden just above for every
            // row.
            switch (orderItemData.getStatus()) {
                case 1:
                    holder.text_order_status.setText(getContext().getResources().getString(R.string.repayment_type_auditing));
                    break;
                case 2:
                    holder.text_order_status.setText(getContext().getResources().getString(R.string.repayment_type_wait_lend));
                    break;
                case 3:
                    holder.text_order_status.setText(R.string.repayment_type_lending);
                    holder.operator_container.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.text_order_status.setText(getContext().getResources().getString(R.string.repayment_type_reject));
                    break;
                case 5:
                    holder.text_order_status.setText(getContext().getResources().getString(R.string.repayment_type_closeout));
                    break;
                case 6:{
                    holder.operator_container.setVisibility(View.VISIBLE);
                    holder.text_order_status.setText(getContext().getResources().getString(R.string.repayment_type_overdue));
                    break;
                }
                case 7:{
                    holder.operator_container.setVisibility(View.VISIBLE);
                    holder.text_order_status.setText(R.string.repayment_type_rollover);
                    break;
                }

                default:
                    holder.text_order_status.setText(getContext().getResources().getString(R.string.repayment_type_closeout));
                    break;
            }

            // Statuses 3, 6 and 7 show the time row and wire both buttons; the other statuses hide
            // the time row. Both branches clear the status background.
            if (orderItemData.getStatus() == 3 || orderItemData.getStatus()
                    == 6 || orderItemData.getStatus() == 7) {
                holder.text_order_status.setBackground(null);
                holder.time_container.setVisibility(View.VISIBLE);

                // This listener reads mListData at the bound position when it is clicked, while
                // the repay listener uses the item captured at bind time. is_overdue is true only
                // for status 6.
                holder.apply_to_rollover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/cashloan/rollover")
                                .withString("order_id_key", mListData.get(position).getOrderId())
                                .withString("origin_date_key", mListData.get(position).getLastPayDate())
                                .withBoolean("is_overdue", mListData.get(position).getStatus() == 6)
                                .navigation();
                    }
                });
                holder.go_to_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToRefundPage(orderItemData.getOrderId(), orderItemData.getRepayAmt() + "");
                    }
                });
            } else {
                holder.text_order_status.setBackground(null);
                holder.time_container.setVisibility(View.GONE);
            }


        }

        /**
         * Passes the order id and the repay amount, turned into a string, to the repayment-method
         * route.
         */
        private void jumpToRefundPage(String orderId, String orderMoneyNum) {
            ARouter.getInstance().build("/caoshloan/repayment/method").
                    withString("orderId", orderId).
                    withString("order_money_num", orderMoneyNum).
                    navigation();
        }


        @Override
        public int getItemCount() {
            if (mListData == null) {
                return 0;
            }
            return mListData.size();
        }
    }


    /**
     * Caches the row's views by id, so binding avoids repeated lookups; the outer class can also
     * reach the private time_container because the holder is nested.
     */
    public static class LendingViewHolder extends RecyclerView.ViewHolder {
        TextView text_order_num;
        View operator_container;
        TextView apply_to_rollover;
        TextView go_to_repay;
        private View time_container;
        TextView text_order_status;
        TextView text_order_cash_num;
        TextView text_order_time;

        public LendingViewHolder(View itemView) {
            super(itemView);
            text_order_num = itemView.findViewById(R.id.text_order_num);
            operator_container = itemView.findViewById(R.id.operator_container);
            apply_to_rollover = itemView.findViewById(R.id.apply_to_rollover);
            go_to_repay = itemView.findViewById(R.id.go_to_repay);
            time_container = itemView.findViewById(R.id.time_container);
            text_order_status = itemView.findViewById(R.id.text_order_status);
            text_order_cash_num = itemView.findViewById(R.id.text_order_cash_num);
            text_order_time = itemView.findViewById(R.id.text_order_time);
        }
    }


    private void setRecyclerViewAdapter() {
    }
}
