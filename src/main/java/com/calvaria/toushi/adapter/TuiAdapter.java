/*
 * Binds recommended-app items to rows with a name, a description and a logo loaded by Glide.
 * Tapping a row sends that item's package name to a shared MarketNavigator, which is created on
 * the first tap if its static instance is still null.
 */
package com.calvaria.toushi.adapter;

import app.toolkit.MarketNavigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvaria.toushi.R;
import com.calvaria.toushi.bean.TuiJianBean;

import java.util.List;

public class TuiAdapter extends RecyclerView.Adapter {

  public Context context;
  public List<TuiJianBean.DataBean.ListBean> dataList;

  public TuiAdapter(Context context, List<TuiJianBean.DataBean.ListBean> dataList) {
    this.context = context;
    this.dataList = dataList;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    TuiViewHolder viewHolder = (TuiViewHolder) holder;
    // Captured in a local so the click lambda below uses the same bean that filled this row.
    TuiJianBean.DataBean.ListBean bean = dataList.get(position);
    viewHolder.nameText.setText(bean.getName());
    viewHolder.contentText.setText(bean.getContent());
    // Glide fetches the logo asynchronously and replaces any image left in the recycled ImageView.
    Glide.with(context).load(bean.getLogo()).into(viewHolder.logoImage);
    viewHolder.itemView.setOnClickListener(v -> {
      // The static instance is shared app-wide and is created lazily only when no other code has
      // set it yet.
      if (MarketNavigator.instance == null) {
        MarketNavigator.instance = new MarketNavigator();
      }
      // Only the package name is passed; the navigator gets the adapter's context, not the row
      // view.
      MarketNavigator.instance.jumpToMarket(context,bean.getPackageName());
    });
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_tui, parent, false);
    return new TuiViewHolder(view);
  }

  public class TuiViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView contentText;
    public ImageView logoImage;
    public TuiViewHolder(@NonNull View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.tv_name_item_tui);
      contentText = itemView.findViewById(R.id.tv_content_item_tui);
      logoImage = itemView.findViewById(R.id.iv_logo_item_tui);
    }
  }

}
