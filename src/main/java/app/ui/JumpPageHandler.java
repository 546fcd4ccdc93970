/*
 * A single-argument callback with two roles chosen by kind. Kind 0 turns an integer option into
 * its display label through a LinkedHashMap payload, falling back to the number as text. Any other
 * kind reads a page number from the dialog field tagged jump_input and forwards it as a
 * JumpToPageAction to a Function1 payload, then closes the dialog. The payload's required type
 * depends on kind, so a mismatched pair fails with ClassCastException.
 */
package app.ui;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.obrinor.AlertHistoryActivity;

import java.util.LinkedHashMap;

import app.core.JumpToPageAction;

public final class JumpPageHandler implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final Object payload;

   public JumpPageHandler(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final Object invoke(Object o) {
      Object payload = this.payload;
      switch (this.kind) {
      case 0: {
         Integer key = (Integer) o;
         int intValue = key;
         int marker = AlertHistoryActivity.initMarker;
         String label = (String) ((LinkedHashMap) payload).get(key);
         // For example, with the max-count label map built in AlertHistoryAction, key 0 returns
         // its text label. Key 250 has no entry and returns "250".
         return label == null ? String.valueOf(intValue) : label;
      }
      default: {
         Dialog dialog = (Dialog) o;
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "dialog");
         // The content container is searched by tag for its child input.
         View container = dialog.findViewById(com.obrinor.R.id.detail_dialog_content);
         Integer page = null;
         EditText input;
         if (container != null) {
            input = (EditText) container.findViewWithTag("jump_input");
         } else {
            input = null;
         }
         if (input != null) {
            Editable editable = input.getText();
            if (editable != null) {
               String text = editable.toString();
               if (text != null) {
                  // toIntOrNull returns null for blank, non-numeric or out-of-range text. In those
                  // cases page stays null and nothing is forwarded.
                  page = kotlin.text.StringsKt.toIntOrNull(text);
               }
            }
         }
         // only positive page numbers are passed on
         if (page != null && page.intValue() > 0) {
            JumpToPageAction action = new JumpToPageAction(page);
            ((kotlin.jvm.functions.Function1) payload).invoke(action);
         }
         // The dialog is dismissed whether or not a page was forwarded, so invalid input just
         // closes it without navigating.
         dialog.dismiss();
         return kotlin.Unit.INSTANCE;
      }
      }
   }
}
