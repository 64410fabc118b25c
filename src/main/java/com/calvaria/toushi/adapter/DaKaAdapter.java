/*
 * Binds a list of DaKaBean items to rows inflated from item_daka, showing only each item's title.
 * The list reference is kept as passed, so changing it later needs a matching notify call to
 * refresh the rows.
 */
package com.calvaria.toushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.bean.DaKaBean;

import java.util.List;

public class DaKaAdapter extends RecyclerView.Adapter {

  public Context context;
  /**
   * Held by reference; getItemCount and binding both read it directly.
   */
  public List<DaKaBean> dataList;


  public DaKaAdapter(Context context, List<DaKaBean> dataList) {
    this.context = context;
    this.dataList = dataList;
  }


  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The cast is safe because onCreateViewHolder only ever returns DaKaViewHolder.
    DaKaViewHolder viewHolder = (DaKaViewHolder) holder;
    viewHolder.titleText.setText(dataList.get(position).getTitle());
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Passing false lets RecyclerView attach the row itself while the parent's layout params still
    // apply.
    View view = LayoutInflater.from(context).inflate(R.layout.item_daka, parent, false);
    return new DaKaViewHolder(view);
  }


  public class DaKaViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public DaKaViewHolder(@NonNull View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.tv_name_item_daka);
    }
  }

}
