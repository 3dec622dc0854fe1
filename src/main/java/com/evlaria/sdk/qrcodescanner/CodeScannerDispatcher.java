package com.evlaria.sdk.qrcodescanner;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.IntentManager;

public class CodeScannerDispatcher {
  private static final String TAG = "scanner";
  private static final String EVLARIA_TEST_HOST = "www.shoptest.example";
  private static final String EVLARIA_HOST = "evlaria";
  private static final String HTTP = "http://";
  private static String PRODUCT_DETAIL = "product/detail";

  @SuppressWarnings("deprecation")
  public void clipboard() {
  }

  public static  boolean decode(final String code) {
    boolean isHandle = false;
    try {
      if (code.startsWith(HTTP)) {
        Uri uri = Uri.parse(code);
        String host = uri.getHost();
        String path = uri.getPath();
        if (StringUtil.isNotBlank(host) && host.contains(EVLARIA_HOST)) {
          isHandle = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isHandle;
  }

  public static void handleDecode(final Context context, final String code) {
    try {
      if (StringUtil.isNotBlank(code)) {
        Uri uri = Uri.parse(code);
        if (uri != null) {
          String path = uri.getPath();
          if (StringUtil.isNotBlank(path) && path.contains(PRODUCT_DETAIL)) {
            String id = uri.getQueryParameter("id");
            if (StringUtil.isNotBlank(id)) {
              IntentManager.goProductDetailActivityA(context, id, EVLARIA_HOST);
            } else {
              // path looks like /product/detail/{id}.html
              int end = path.indexOf(".html");
              if (end < 0) {
                IntentManager.goWebActivity(context, code, "想去网");
                return;
              }
              // Example: path "/product/detail/123.html" gives end 19, so characters 16 to 18 give
              // the id "123".
              id = path.subSequence(16, end).toString();
              IntentManager.goProductDetailActivityA(context, id, EVLARIA_HOST);
            }
            // Both product branches return early, so the web fallback below runs only for paths
            // matching neither pattern or for "/detail" without an id.
            return;
          } else if (StringUtil.isNotBlank(path) && path.equals("/detail")) {
            String id = uri.getQueryParameter("id");
            if (StringUtil.isNotBlank(id)) {
              IntentManager.goProductDetailActivityA(context, id, EVLARIA_HOST);
              return;
            }
          }
        }
        // Reached for non-product links and for "/detail" links without an id; any exception above
        // skips navigation entirely.
        IntentManager.goWebActivity(context, code, "想去网");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressWarnings({"deprecation", "unused"})
  public static ClipboardManager getClipboardManager(final Context context) {
    ClipboardManager clipboard = null;
    // Both branches fetch the same service; the android.content class extends the android.text
    // one, so either result fits the declared type.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
      clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    } else {
      clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
    return clipboard;
  }

  public static String getClipboardCode(final Context context) {
    String content = null;
    ClipboardManager clipboard = getClipboardManager(context);
    if (clipboard != null) {
      CharSequence cache = clipboard.getText();
      if (cache != null) {
        content = cache.toString();
      }
    }
    // The toast is shown even when nothing was read, displaying "scan:null".
    Toast.makeText(context, "scan:" + content, Toast.LENGTH_SHORT).show();
    return content;
  }
}
