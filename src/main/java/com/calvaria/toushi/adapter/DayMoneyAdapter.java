/*
 * Binds withdrawal options to rows, each showing an amount, a title and a status. Rows take their
 * text from a list item plus the shared DataBean, for its sign-in days and daily allowance. A tap
 * forwards the position to OnDayClickListener, or shows a dialog when that item's already flag is
 * non-zero. The first item is marked selected when the adapter is built.
 */
package com.calvaria.toushi.adapter;

import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.bean.TiXianListBean;

import java.util.List;

public class DayMoneyAdapter extends RecyclerView.Adapter {

  public Context context;
  public List<TiXianListBean.DataBean.ListBean> dataList;
  /**
   * Shared by every row: allow drives the daily status text, and signDay drives the streak titles.
   */
  public TiXianListBean.DataBean dataBean;

  public DayMoneyAdapter(Context context, List<TiXianListBean.DataBean.ListBean> dataList, TiXianListBean.DataBean dataBean) {
    this.context = context;
    this.dataList = dataList;
    this.dataBean = dataBean;

    // The first item starts selected, so dataList must not be empty; an empty list throws
    // IndexOutOfBoundsException here.
    this.dataList.get(0).setClick(true);
  }

  public interface OnDayClickListener {
    void onItemClick(int position);
  }

  public OnDayClickListener listener;

  public void setListener(OnDayClickListener listener) {
    this.listener = listener;
  }

  @Override
  @SuppressLint("SetTextI18n")
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    DayMoneyViewHolder viewHolder = (DayMoneyViewHolder) holder;
    // Amount is stored in hundredths, so 150 gives 150 / 100.00 = 1.5 and the text 1.5元.
    viewHolder.amountText.setText(dataList.get(position).getAmount() / 100.00 + "元");

    if (dataList.get(position).isClick()) {
      viewHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_border_yellow);
    } else {
      viewHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_border_gray);
    }

    // The position is captured at bind time, and taps do nothing at all, not even the dialog,
    // until a listener is set.
    viewHolder.itemView.setOnClickListener(view -> {
      if (listener != null) {
        // Only items whose already flag is 0 reach the listener; any other value shows the dialog
        // instead.
        if (dataList.get(position).getAlready() == 0) {
          listener.onItemClick(position);
        } else {
           AppUtils.showDialog(context, "此金额本周起已经提现过，请等下个周期", "确认");
        }
      }
    });

    // Day 0 marks the daily item; any other day value is treated as a consecutive sign-in item.
    if (dataList.get(position).getDay() == 0) {
      viewHolder.titleText.setText("天天领");
      //天天领 是否已提现，若未提现，判断今日是否可提现
      if (dataList.get(position).getAlready() == 0) {
        // An allow value of 0 shows 今日已提现, and any other value shows 今日可提现.
        viewHolder.statusText.setText(dataBean.getAllow() == 0 ? "今日已提现" : "今日可提现");
      } else {
        viewHolder.statusText.setText("已提现");
      }
    } else {
      // Every streak row shows the same title from the shared signDay, while the status uses the
      // item's own day, e.g. day 7 gives 连续签到7天.
      viewHolder.titleText.setText("已连续签到" + dataBean.getSignDay() + "天");
      //判断是否已经提现过了
      if (dataList.get(position).getAlready() == 0) {
        viewHolder.statusText.setText("连续签到" + dataList.get(position).getDay() + "天");
      } else {
        viewHolder.statusText.setText("已提现");
      }
    }
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_daymoney, parent, false);
    return new DayMoneyViewHolder(view);
  }


  public class DayMoneyViewHolder extends RecyclerView.ViewHolder {
    public TextView amountText;
    public TextView titleText;
    public TextView statusText;
    public RelativeLayout backgroundLayout;
    public DayMoneyViewHolder(@NonNull View itemView) {
      super(itemView);
      amountText = itemView.findViewById(R.id.tv_amountrv_item_fragment_gain);
      titleText = itemView.findViewById(R.id.tv_daysonrv_item_daymoney);
      backgroundLayout = itemView.findViewById(R.id.ll_backgroundrv_item_fragment_gain);
      statusText = itemView.findViewById(R.id.tv_statusrv_item_daymoney);
    }
  }

}
