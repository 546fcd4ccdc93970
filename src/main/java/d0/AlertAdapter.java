package d0;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.alerts.AlertRecord;
import app.core.ThemeColors;
import app.list.ItemViewHolder;
import app.list.ListAdapterBase;
import app.ui.ActionClickListener;
import app.ui.AlertRecordBinder;
import app.ui.AlertViewHolder;
import app.ui.ItemRowLayout;

/** The alert history list: one card per alert, unread ones bold with an accent bar. */
public final class AlertAdapter extends ListAdapterBase {
    public AlertRecordBinder listener;
    /**
     * Month-day and 24-hour time, with no year.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public AlertAdapter(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }

    public static int iconFor(String type) {
        // A null type throws in a string switch. Unknown types get the generic notification icon.
        switch (type) {
            case "battery":
                return R.drawable.ic_battery_50;
            case "cpu":
                return R.drawable.ic_cpu;
            case "daily_flow":
            // Daily and monthly flow share one icon.
            case "monthly_flow":
                return R.drawable.ic_traffic;
            case "device_online":
                return R.drawable.ic_device;
            case "memory":
                return R.drawable.ic_memory;
            case "temp":
                return R.drawable.ic_temperature;
            default:
                return R.drawable.ic_notification;
        }
    }

    @Override
    public final ItemViewHolder createHolder(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        ItemRowLayout row = new ItemRowLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        // No start padding, so the accent bar sits at the card's edge.
        card.setPadding(0, 0, (int) (12 * density), 0);
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(12 * density);
        cardBg.setColor(ThemeColors.getCardColor(context));
        card.setBackground(cardBg);
        row.addView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View bar = new View(context);
        bar.setTag("bar");
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams((int) (4 * density), (int) (48 * density));
        barParams.setMargins(0, (int) (8 * density), (int) (10 * density), (int) (8 * density));
        card.addView(bar, barParams);

        ImageView icon = new ImageView(context);
        icon.setTag("icon");
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (28 * density), (int) (28 * density));
        iconParams.setMarginEnd((int) (10 * density));
        card.addView(icon, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        // Width 0 with weight 1 gives the texts the width left after the bar and icon.
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        TextView title = new TextView(context);
        title.setTag("title");
        title.setTextSize(15.0f);
        title.setTextColor(ThemeColors.textPrimary(context));
        texts.addView(title);

        TextView message = new TextView(context);
        message.setTag("message");
        message.setTextSize(13.0f);
        message.setMaxLines(2);
        message.setTextColor(ThemeColors.textSecondary(context));
        texts.addView(message);

        TextView time = new TextView(context);
        time.setTextSize(11.0f);
        time.setTextColor(ThemeColors.textSecondary(context));
        texts.addView(time);

        return new AlertViewHolder(row, card, icon, title, message, time, bar);
    }

    @Override
    public final void bindHolder(ItemViewHolder itemViewHolder, int position) {
        AlertViewHolder holder = (AlertViewHolder) itemViewHolder;
        AlertRecord record = (AlertRecord) getItem(position);
        Context context = holder.itemView.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        holder.icon.setImageResource(iconFor(record.type));
        holder.title.setText(record.title);
        holder.message.setText(record.message);
        holder.time.setText(timeFormat.format(new Date(record.timestamp)));
        // A new drawable is made on each bind because its colour depends on the read state.
        GradientDrawable barBg = new GradientDrawable();
        barBg.setCornerRadius(2 * density);
        // Every property is set in both branches because holders are reused. A recycled row would
        // otherwise keep the previous alert's look.
        if (record.isRead) {
            holder.icon.setAlpha(0.45f);
            holder.title.setTypeface(null, Typeface.NORMAL);
            holder.title.setAlpha(0.75f);
            holder.message.setAlpha(0.65f);
            // A read alert's bar is the primary colour at alpha 0x30, about 19%.
            barBg.setColor(ThemeColors.primaryColor(context) & 0xFFFFFF | 0x30000000);
        } else {
            holder.icon.setAlpha(1.0f);
            holder.title.setTypeface(null, Typeface.BOLD);
            holder.title.setAlpha(1.0f);
            holder.message.setAlpha(1.0f);
            barBg.setColor(ThemeColors.primaryColor(context));
        }
        holder.bar.setBackground(barBg);
        // The listener is set on every bind so it refers to this record, not a recycled one.
        holder.anchor.setOnClickListener(new ActionClickListener(this, record, holder, 0));
    }
}
