/*
 * Binds the subscription offers in a list of PurchaseModel to product_item rows and keeps exactly
 * one row highlighted. Each bind reads the row's title, price, detail and discount fields from the
 * model at that position. A tap on a row moves the highlight, reports the tapped index to the
 * OnProductSelectedListener and redraws every row. The constructor keeps a reference to the
 * caller's list, so values written into those models before a bind show up in the rows.
 */
package com.free.mp3.mediaequalizer.musicplayer.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.splash.model.PurchaseModel;

import shared.app.music.player.common.listeners.OnProductSelectedListener;
import shared.app.music.player.common.utils.LogUtil;

import java.util.ArrayList;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ProductViewHolder> {

    Activity activity;
    ArrayList<PurchaseModel> products;
    /**
     * Index of the highlighted row; it starts at 0, so the first row shows as selected before any
     * tap.
     */
    int selectedPosition = 0;
    private OnProductSelectedListener listener;


    public PurchaseAdapter(Activity activity, OnProductSelectedListener listener, ArrayList<PurchaseModel> products) {
        this.activity = activity;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ProductViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Both branches set the check image and the background, because a recycled holder keeps
        // whatever the previous row left on it.
        if (position == selectedPosition) {
            holder.checkImage.setImageResource(R.drawable.subcheckdone);
            holder.itemLayout.setBackground(activity.getResources().getDrawable(R.drawable.submonth));
        } else {
            holder.checkImage.setImageResource(R.drawable.subcheckundone);
            holder.itemLayout.setBackground(activity.getResources().getDrawable(R.drawable.subyearly));
        }

        holder.productName.setText(products.get(position).getTitle_purchase());
        holder.priceText.setText(products.get(position).getPrice_purchase());

        holder.detailText.setText(products.get(position).getDetail_purchase());

        // Discounted rows show the struck-through original price and a label such as "GET 50% OFF"
        // for a discount of 50. Other rows hide both with INVISIBLE, which keeps their space in
        // the layout.
        if (products.get(position).isIsdiscount()) {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.mrpText.setVisibility(View.VISIBLE);
            holder.mrpText.setText(products.get(position).getMrp_purchase());
            holder.discountText.setText("GET "+ products.get(position).getDiscount_purchase() +"% OFF");

            LogUtil.log("Discount", String.valueOf(products.get(position).getDiscount_purchase()));
        } else {
            holder.discountText.setVisibility(View.INVISIBLE);
            holder.mrpText.setVisibility(View.INVISIBLE);

        }

        // OR-ing the strike-through flag changes nothing on a recycled view that already has it,
        // so repeating it on every bind is harmless.
        holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The lambda captures the position at bind time. Setting selectedPosition before
        // notifyDataSetChanged makes every row rebind, so the old row loses its highlight and the
        // tapped row gains it; the listener is called before that redraw.
        holder.itemLayout.setOnClickListener(v -> {
            selectedPosition = position;
            listener.onProductSelected(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_item, viewGroup, false);
        return new ProductViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder, so later binds reuse them without calling
     * findViewById again.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName;

        TextView priceText, discountText, detailText,mrpText;
        LinearLayout itemLayout;
        ImageView checkImage;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.product_name);

            detailText = itemView.findViewById(R.id.Prover);

            priceText = itemView.findViewById(R.id.product_price);
            discountText = itemView.findViewById(R.id.discount);
            itemLayout = itemView.findViewById(R.id.li_item);
            checkImage = itemView.findViewById(R.id.Img_check);
            mrpText = itemView.findViewById(R.id.mrptxt);
        }
    }
}
