/*
 * Binds each ChargeBean to a grid cell and turns a tap into a PayTypeDialog. The hosting fragment
 * sets fragmentManager, fromPage and the pay flags on the public fields. showPayTypes reads them
 * only when a cell is tapped, so setting them any time before the first tap is enough, and later
 * changes apply from the next tap. selectedCharge keeps the tapped package so the fragment can
 * pair it with the channel chosen in the dialog.
 */
package com.calrenix.wawa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.ChargeBean;
import com.calrenix.wawa.fragment.PayTypeDialog;

import java.util.List;

/**
 * Charge packages in a 3-column grid. A tap selects the package and opens PayTypeDialog with the
 * channels that the fragment set on the public fields; the chosen channel comes back to the
 * fragment on EventBus.
 */
public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ChargeHolder> {
    /**
     * showPayTypes shows the dialog on this manager, so it must be set before any cell is tapped.
     */
    public FragmentManager fragmentManager;
    /**
     * Each flag is copied into the dialog's arguments under its own key ("ali", "wx",
     * "googlePayEnable", "beeyoursPayEnable", "iPay88PayEnable") at tap time, not when the adapter
     * is built.
     */
    public boolean aliPayEnabled;
    public boolean wxPayEnabled;
    public boolean googlePayEnabled;
    public boolean beeyoursPayEnabled;
    public boolean iPay88PayEnabled;
    /**
     * 0 = charge tab of MainActivity, 1 = ChargeActivity; passed on as the dialog's "from".
     */
    public int fromPage;
    /**
     * The package of the last tap. It is null until the first tap and stays set after the dialog
     * closes.
     */
    public ChargeBean selectedCharge;
    private Context context;
    private List<ChargeBean> charges;

    public ChargeAdapter(Context context, List<ChargeBean> charges) {
        this.context = context;
        this.charges = charges;
    }

    /**
     * Replaces the whole list and redraws every cell.
     */
    public void setCharges(List<ChargeBean> charges) {
        this.charges = charges;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return charges.size();
    }

    @Override
    public ChargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChargeHolder(LayoutInflater.from(context).inflate(R.layout.item_list_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(ChargeHolder holder, int position) {
        ChargeBean bean = charges.get(position);
        // The amount is followed directly by the configured coin name, e.g. coin 100 and name "金币"
        // give "100金币".
        holder.coin.setText(bean.getCoin() + App.getInstance().getConfig().getName_coin());
        holder.give.setText(context.getString(R.string.charge_give, bean.getGive()));
        // A give of 0 hides the bonus line. INVISIBLE rather than GONE keeps every cell the same
        // height whether or not it has a bonus.
        holder.give.setVisibility(bean.getGive() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.money.setText(bean.getMoney());
        // The lambda captures this position's bean, so a recycled holder gets a fresh listener on
        // every bind.
        holder.itemView.setOnClickListener(v -> showPayTypes(bean));
    }

    /**
     * selectedCharge is set before the dialog opens, so it is already in place when the chosen
     * channel reaches the fragment.
     */
    private void showPayTypes(ChargeBean bean) {
        selectedCharge = bean;
        Bundle args = new Bundle();
        // Tells the dialog which page opened it: 0 or 1, as described on fromPage.
        args.putInt("from", fromPage);
        args.putBoolean("ali", aliPayEnabled);
        args.putBoolean("wx", wxPayEnabled);
        args.putBoolean("googlePayEnable", googlePayEnabled);
        args.putBoolean("beeyoursPayEnable", beeyoursPayEnabled);
        args.putBoolean("iPay88PayEnable", iPay88PayEnabled);
        PayTypeDialog dialog = new PayTypeDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, "PayTypeDialog");
    }

    static class ChargeHolder extends RecyclerView.ViewHolder {
        TextView coin;
        TextView give;
        TextView money;

        ChargeHolder(View itemView) {
            super(itemView);
            coin = itemView.findViewById(R.id.coin);
            give = itemView.findViewById(R.id.give);
            money = itemView.findViewById(R.id.money);
        }
    }
}
