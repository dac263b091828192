/*
 * Lets the user pick orders for an invoice and passes the picks on to PushBillActivity. refresh
 * loads bills grouped by month and flattens every order into billListBeans, each bean paired with
 * its month. Selection lives in each order's invoice status, where "OPENED" means picked and
 * "UN_OPENED" means not. doSelectAll sets every status at once, and setTotalMoney recounts the
 * picks and refreshes the total, the select-all icon and the next button. doNext joins the picked
 * codes and the total into a Bundle.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.BillAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BillList;
import com.sydelio.ghq.sss.data.BillListBean;
import com.sydelio.ghq.sss.data.BillListWrapper;
import com.sydelio.ghq.sss.request.BillListRequest;

import java.util.ArrayList;
import java.util.List;

/*
*发票选择activity*/
public class BillActivity extends MyActivity implements View.OnClickListener {
    LinearLayout ln_selectAll;
    ImageView img_select;
    RecyclerView mRecycleView;
    RelativeLayout rl_bottom;
    RelativeLayout rl_show;
    TextView tv_totalMoney;
    Button bt_next;
    BillAdapter billAdapter;
    BillListRequest billListRequest = new BillListRequest();
    List<BillList> billList = new ArrayList<>();
    List<BillListBean> billListBeans = new ArrayList<>();
    /**
     * Inverted sense: true means the next tap on the select-all row selects everything, and it is
     * false while all orders are picked.
     */
    boolean selectAll = true;

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, BillActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ln_selectAll = findViewById(R.id.bill_bottom_select);
        img_select = findViewById(R.id.bill_bottom_imgselect);
        mRecycleView = findViewById(R.id.bill_recycleview);
        tv_totalMoney = findViewById(R.id.bill_bottom_totalMoney);
        bt_next = findViewById(R.id.bill_bottom_btNext);
        rl_bottom = findViewById(R.id.bill_bottom);
        rl_show = findViewById(R.id.bill_show);
        ActionBarLayout actionBarLayout = new ActionBarLayout(this, findViewById(R.id.include_action_bar), "发票选择", false, new ActionBarLayout.OnClickMenuListener() {
            @Override
            public void onClickMenu() {
                ServiceActivity.launch(BillActivity.this);
            }
        });
        actionBarLayout.setMenuText("开票金额说明");
        // The empty-state view starts visible and is hidden only once a load returns at least one
        // order.
        rl_show.setVisibility(View.VISIBLE);

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        ln_selectAll.setOnClickListener(this);
        bt_next.setOnClickListener(this);

        refresh();
    }

    public void refresh() {
        billListRequest.getList(new IGsonResponse<BillListWrapper>() {
            @Override
            public void onSuccess(BillListWrapper billListWrapper, ArrayList<BillListWrapper> arrayList, String s) {
                if (billListWrapper.isSuccess()) {
                    // Orders from every month are appended in month order, then server order, to
                    // billListBeans, which is not cleared here. Each bean keeps its month
                    // alongside the order.
                    billList = billListWrapper.getData();
                    for (int i = 0; i < billList.size(); i++) {
                        for (int j = 0; j < billList.get(i).getOrderListDtoList().size(); j++) {
                            BillListBean billListBean = new BillListBean(billList.get(i).getOrderListDtoList().get(j), billList.get(i).getMonth());
                            billListBeans.add(billListBean);
                        }
                    }
                    // With no orders, the list and bottom bar are hidden and the empty-state view
                    // stays. Otherwise the adapter is created here, so billAdapter stays null
                    // until a non-empty load.
                    if (billListBeans.isEmpty()) {
                        mRecycleView.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                    } else {
                        billAdapter = new BillAdapter(billListBeans, BillActivity.this);
                        mRecycleView.setAdapter(billAdapter);
                        rl_show.setVisibility(View.GONE);
                    }
                } else {
                    ToastHelper.showToast(billListWrapper.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                ToastHelper.showNetWarn();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bill_bottom_select:
                doSelectAll();
                break;
            case R.id.bill_bottom_btNext:
                doNext();
                break;
            default:
                break;
        }
    }

    private void doNext() {
        String orderString = new String();
        double totalMoney = 0;
        for (int i = 0; i < billListBeans.size(); i++) {
            // Uses the same "OPENED" filter as setTotalMoney, so the total sent matches the one
            // shown. Codes are joined with ':', so picks with codes A1 and B2 give "A1:B2".
            if (billListBeans.get(i).getInvoiceDtoListBean().getInvoiceStatus().equals("OPENED")) {
                totalMoney = totalMoney + billListBeans.get(i).getInvoiceDtoListBean().getTotalPrice();
                if (TextUtils.isEmpty(orderString)) {
                    orderString = billListBeans.get(i).getInvoiceDtoListBean().getCode();
                } else {
                    orderString = orderString + ":" + billListBeans.get(i).getInvoiceDtoListBean().getCode();
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("ORDER", orderString);
        // The total travels as text from double concatenation; 12.0 plus 8.5 gives "20.5". The
        // screen finishes after starting PushBillActivity, so back does not return here.
        bundle.putString("TOTALMONEY", totalMoney + "");
        ActivityHelper.changeActivity(BillActivity.this, bundle, PushBillActivity.class);
        finish();
    }

    private void doSelectAll() {
        // Toggles every order's status and the icon together. This method does not recompute the
        // total or the next button; setTotalMoney does that. Before a load with orders there is no
        // adapter to redraw.
        if (selectAll) {
            selectAll = false;
            img_select.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fp_xz));
            for (int i = 0; i < billListBeans.size(); i++) {
                billListBeans.get(i).getInvoiceDtoListBean().setInvoiceStatus("OPENED");
            }
        } else {
            selectAll = true;
            img_select.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fp_xzw));
            for (int i = 0; i < billListBeans.size(); i++) {
                billListBeans.get(i).getInvoiceDtoListBean().setInvoiceStatus("UN_OPENED");
            }
        }
        if (billAdapter != null) {
            billAdapter.setList(billListBeans);
        }
    }

    /**
     * Recomputes everything that depends on the selection. Example: two orders picked at 12.0 and
     * 8.5 show "2订单  共20.5元". The icon switches to fp_xz only when no order is unpicked, and the
     * next button is clickable only when at least one order is picked.
     */
    public void setTotalMoney() {
        int count = 0;
        double totalMoney = 0;
        for (int i = 0; i < billListBeans.size(); i++) {
            if (billListBeans.get(i).getInvoiceDtoListBean().getInvoiceStatus().equals("OPENED")) {
                count++;
                totalMoney = totalMoney + billListBeans.get(i).getInvoiceDtoListBean().getTotalPrice();
            }
        }
        tv_totalMoney.setText(count + "订单  共" + totalMoney + "元");

        // Keeps selectAll in step with the data, so the next tap on the select-all row does the
        // opposite of the current state.
        if (isSelectAll()) {
            selectAll = false;
            img_select.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fp_xz));
        } else {
            selectAll = true;
            img_select.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fp_xzw));
        }
        if (canDoNext()) {
            bt_next.setClickable(true);
            bt_next.setBackground(ContextCompat.getDrawable(this, R.color.bt_canClick));
        } else {
            bt_next.setClickable(false);
            bt_next.setBackground(ContextCompat.getDrawable(this, R.color.bt_cantClick));
        }
    }

    /**
     * True when no order is "UN_OPENED", which includes an empty list; any other status value does
     * not count against it.
     */
    private boolean isSelectAll() {
        boolean allOpened = true;
        for (int i = 0; i < billListBeans.size(); i++) {
            if (billListBeans.get(i).getInvoiceDtoListBean().getInvoiceStatus().equals("UN_OPENED")) {
                allOpened = false;
            }
        }
        return allOpened;
    }

    /**
     * True when at least one order is "OPENED". An empty list gives false and leaves the next
     * button disabled.
     */
    private boolean canDoNext() {
        boolean anyOpened = false;
        for (int i = 0; i < billListBeans.size(); i++) {
            if (billListBeans.get(i).getInvoiceDtoListBean().getInvoiceStatus().equals("OPENED")) {
                anyOpened = true;
            }
        }
        return anyOpened;
    }
}
