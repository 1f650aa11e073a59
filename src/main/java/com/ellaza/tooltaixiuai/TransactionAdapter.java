/*
 * Turns each Transaction into an item_transaction row. The sign of the amount picks the "+" or "-"
 * prefix, the action label, and whether an expiry date is shown. The status code picks the icon.
 * Recycled rows are reused, and every field is set on each call so no stale values remain.
 */
package com.ellaza.tooltaixiuai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TransactionAdapter extends ArrayAdapter<Transaction> {
    public TransactionAdapter(Context context, List<Transaction> data) {
        // Resource id 0 is passed because getView inflates item_transaction itself, so
        // ArrayAdapter's own view creation is never used.
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String actionType;
        String calSign;
        String exDate;
        Transaction data = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_transaction, parent, false);
        }
        // Zero counts as non-negative. For example, 50000 gets "+" and no date, while -30000 gets
        // "-" and the " - Đến ngày: ... - " expiry text.
        if (data.getAmount() >= 0.0d) {
            calSign = "+";
            actionType = "Nạp";
            exDate = "";
        } else {
            calSign = "-";
            actionType = "Mua";
            exDate = " - Đến ngày: " + data.getExpireDate() + " - ";
        }
        String statusText = data.getSatusTextExtend();
        // The status text from getSatusTextExtend is placed inside the same parentheses, right
        // after the message.
        String msg = " (" + data.getMsg() + statusText + ")";
        TextView tvID = convertView.findViewById(R.id.tvID);
        TextView tvGiaoDich = convertView.findViewById(R.id.tvGiaoDich);
        TextView tvAmout = convertView.findViewById(R.id.tvAmout);
        ImageView imStatus = convertView.findViewById(R.id.imStatus);
        tvID.setText(data.getId());
        tvGiaoDich.setText(actionType + ": " + data.getTransactionId() + exDate + msg);
        tvAmout.setText(calSign + data.getAmountStr());
        // Status 0 shows the sucess icon and 6 shows send; any other value, including unknown
        // codes, falls back to fail.
        if (data.getStatus() == 0) {
            imStatus.setImageResource(R.drawable.sucess);
        } else if (data.getStatus() == 6) {
            imStatus.setImageResource(R.drawable.send);
        } else {
            imStatus.setImageResource(R.drawable.fail);
        }
        return convertView;
    }
}
