/*
 * Fills a LinearLayout passed in as the callback argument with a prompt label and a numeric page
 * input, in that order. Sizes given in dp are turned into pixels with the stored density, and the
 * input gets a rounded, outlined background.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PageInputViewBuilder implements Function1 {
   public final AppCompatActivity context;
   public final float density;
   public final int cardBg;
   public final int textColor;

   public PageInputViewBuilder(AppCompatActivity context, float density, int textColor, int cardBg) {
      this.context = context;
      this.density = density;
      this.textColor = textColor;
      this.cardBg = cardBg;
   }

   @Override
   public final Object invoke(Object obj) {
      // The cast throws ClassCastException if the argument is not a LinearLayout.
      ViewGroup content = (LinearLayout)obj;
      TextView label = new TextView(context);
      label.setText("请输入目标页码");
      label.setTextSize(13.0F);
      label.setTextColor(ThemeUtil.getAccentColor(context));
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the text.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      float density = this.density;
      // Converts 8 dp to pixels, truncating. At density 2.5 this gives 20. The same value later
      // serves as the input's top and bottom padding.
      int verticalPadding = (int)((float)8 * density);
      params.bottomMargin = verticalPadding;
      label.setLayoutParams(params);
      content.addView(label);
      EditText input = new EditText(context);
      input.setHint("页码");
      input.setTextSize(16.0F);
      input.setTextColor(this.textColor);
      input.setHintTextColor(ThemeUtil.getAccentColor(context));
      // 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits. 17 below is
      // Gravity.CENTER.
      input.setInputType(2);
      input.setGravity(17);
      int horizontalPadding = (int)((float)12 * density);
      input.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      GradientDrawable background = new GradientDrawable();
      background.setColor(this.cardBg);
      background.setCornerRadius(density * (float)10);
      // The stroke is 1 dp wide and uses the accent color's RGB with its alpha replaced.
      background.setStroke((int)((float)1 * density), ThemeUtil.getAccentColor(context) & 16777215 | 1073741824);
      input.setBackground(background);
      // Fixes the input at 44 dp high, which is 88 px at density 2.
      input.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)((float)44 * density)));
      // The tag lets other code locate this field by the string jump_input.
      input.setTag("jump_input");
      content.addView(input);
      return Unit.INSTANCE;
   }
}
