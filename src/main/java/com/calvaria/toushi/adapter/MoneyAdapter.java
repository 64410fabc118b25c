/*
 * Binds MoneyBean options to rows that show a money label, a coin price and a loading view. A
 * money value of 6000 gets a fixed text with coins and loading hidden. Other values show the
 * amount with money × 100 coins. Selection look comes from each bean's isClick flag, and taps pass
 * the row position to OnMoneyClickListener.
 */
package com.calvaria.toushi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.bean.MoneyBean;
import com.calvaria.toushi.view.ConfigLoadingView;

import java.util.List;

public class MoneyAdapter extends RecyclerView.Adapter {

  public Context context;
  /**
   * Kept by reference, so callers that change isClick flags must notify the adapter to redraw the
   * borders.
   */
  public List<MoneyBean> dataList;

  public interface OnMoneyClickListener {
    void onMoneyClick(int position);
  }

  public OnMoneyClickListener listener;

  public void setListener(OnMoneyClickListener listener) {
    this.listener = listener;
  }


  public MoneyAdapter(Context context, List<MoneyBean> dataList) {
    this.context = context;
    this.dataList = dataList;
  }


  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    MoneyViewHolder viewHolder = (MoneyViewHolder) holder;
    // A value of 6000 is never shown as an amount: the row reads 智能手机 and hides both the coin text
    // and the loading view.
    if (dataList.get(position).getMoney()==6000){
      viewHolder.moneyText.setText("智能手机");
      viewHolder.coinText.setVisibility(View.INVISIBLE);
      viewHolder.loadingView.setVisibility(View.INVISIBLE);
    }else {
      // Set back to visible because a recycled holder may still carry the INVISIBLE state from a
      // 6000 row.
      viewHolder.coinText.setVisibility(View.VISIBLE);
      viewHolder.moneyText.setText(dataList.get(position).getMoney() + "元");
      // Both branches write the same coin text, so only the loading view differs, e.g. 50 shows
      // 5000金币 with the loading view visible.
      if (dataList.get(position).getMoney()!=1000){
        // Coin price is money × 100, the amount the withdrawal rule asks for.
        viewHolder.coinText.setText((dataList.get(position).getMoney() * 100) + "金币");
        viewHolder.loadingView.setVisibility(View.VISIBLE);
      }else {
        // 1000 gives 100000 coins and no loading view.
        viewHolder.coinText.setText((dataList.get(position).getMoney() * 100) + "金币");
        viewHolder.loadingView.setVisibility(View.INVISIBLE);
      }
    }
    // The adapter never changes isClick itself; the border only follows whatever flag the caller
    // has set.
    if (dataList.get(position).isClick()) {
      viewHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_border_yellow);
    } else {
      viewHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_border_gray);
    }
    // The click forwards the position captured at bind time, and taps are ignored while no
    // listener is set.
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onMoneyClick(position);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_money, parent, false);
    return new MoneyViewHolder(view);
  }

  public class MoneyViewHolder extends RecyclerView.ViewHolder {

    public TextView moneyText;
    public TextView coinText;
    public LinearLayout backgroundLayout;
    public ConfigLoadingView loadingView;

    public MoneyViewHolder(@NonNull View itemView) {
      super(itemView);
      moneyText = itemView.findViewById(R.id.tv_amountrv_item_fragment_gain);
      coinText = itemView.findViewById(R.id.tv_cointrv_item_fragment_gain);
      backgroundLayout = itemView.findViewById(R.id.ll_backgroundrv_item_fragment_gain);
      loadingView=itemView.findViewById(R.id.clv_rv_main);
    }

  }

}
