/*
 * Static UI helpers shared across screens. Each of the two loading-dialog families keeps at most
 * one dialog in a static field: show dismisses the previous one before opening the next, and
 * dismiss clears the field, with openProgressDialog and dismiss also serving UtilityAgb.
 * showToastError turns a failed JSON response into a message through a fixed order of fallbacks;
 * the other helpers format times, copy text, toggle the keyboard, validate phone numbers, style
 * prices and box-blur a bitmap.
 */
package com.brasaro.yishu.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 通用界面工具:提示、加载框、时间格式化、剪贴板、键盘、价格样式。
 */
public class Utility {

    private static final String DEFAULT_ERROR = "服务遇到点小麻烦,请稍后再试";
    private static ProgressDialog progressDialog;
    private static Dialog smallProgressDialog;

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastCenter(Context context, String msg) {
        if (context != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示失败响应的信息:data 为文本时显示该文本,为对象时显示其 Message / ResponseMessage,
     * 否则按 code 显示 ApiResponseHelper 的说明。
     */
    public static void showToastError(Context context, JSONObject result) {
        String msg = null;
        if (result != null) {
            // The runtime type of data picks the branch. Message wins when present;
            // ResponseMessage is used only when Message is absent, and a present but empty Message
            // leads to the code lookup.
            Object data = result.opt("data");
            if (data instanceof String) {
                msg = (String) data;
            } else if (data instanceof JSONObject) {
                msg = ((JSONObject) data).optString("Message", ((JSONObject) data).optString("ResponseMessage"));
            }
            if (StringUtil.isEmpty(msg)) {
                // Reached when data is absent, of another type or gave empty text; a code matching
                // no case falls back to DEFAULT_ERROR.
                switch (result.optInt("code")) {
                    case ApiResponseHelper.CODE_VALUE_400:
                        msg = ApiResponseHelper.CODE_400;
                        break;
                    case ApiResponseHelper.CODE_VALUE_401:
                        msg = ApiResponseHelper.CODE_401;
                        break;
                    case ApiResponseHelper.CODE_VALUE_406:
                        msg = ApiResponseHelper.CODE_406;
                        break;
                    case ApiResponseHelper.CODE_VALUE_500:
                        msg = ApiResponseHelper.CODE_500;
                        break;
                    case ApiResponseHelper.CODE_VALUE_503:
                        msg = ApiResponseHelper.CODE_503;
                        break;
                    case ApiResponseHelper.CODE_VALUE_10000:
                        msg = ApiResponseHelper.CODE_10000;
                        break;
                    default:
                        msg = DEFAULT_ERROR;
                }
            }
        }
        // A null result never sets msg, so it also ends as DEFAULT_ERROR.
        showToast(context, StringUtil.isEmpty(msg) ? DEFAULT_ERROR : msg);
    }

    private static boolean canShow(Context context) {
        // Nothing is shown for a null Context or for an Activity that is already finishing, since
        // such a window cannot host a dialog.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /**
     * 全屏加载框,同一时间只有一个。
     */
    public static void showProgressDialog(Context context, String msg) {
        // If the new dialog is refused by canShow, the field ends up null.
        dismissProgressDialog();
        progressDialog = openProgressDialog(context, msg);
    }

    static ProgressDialog openProgressDialog(Context context, String msg) {
        if (!canShow(context)) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    static void dismiss(Dialog dialog) {
        // Null-safe and skips dialogs no longer showing, so repeated dismiss calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissProgressDialog() {
        dismiss(progressDialog);
        progressDialog = null;
    }

    /**
     * 小加载框:转圈加一行文字,无背景遮罩。
     */
    public static void showSmallProgressDialog(Context context, String msg) {
        // Any earlier small dialog is closed first, even when the new one is then refused.
        dismissSmallProgressDialog();
        if (!canShow(context)) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = ScreenHelper.dip2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        // The layout carries the translucent black box; the window background is made transparent
        // below so only this box shows.
        layout.setBackgroundColor(0xAA000000);
        layout.addView(new ProgressBar(context));
        if (!StringUtil.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        smallProgressDialog = new Dialog(context);
        smallProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        smallProgressDialog.setContentView(layout);
        Window window = smallProgressDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing FLAG_DIM_BEHIND keeps the screen behind from being darkened.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        smallProgressDialog.setCanceledOnTouchOutside(false);
        smallProgressDialog.show();
    }

    public static void dismissSmallProgressDialog() {
        dismiss(smallProgressDialog);
        smallProgressDialog = null;
    }

    /**
     * 毫秒时间戳格式化为 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String dataFormat(long time) {
        // Takes milliseconds, unlike StringUtil.toDate, which takes seconds.
        return dataFormat_custom(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String dataFormat_custom(long time, String pattern) {
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static void copy(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * 读取清单中的 UMENG_CHANNEL 渠道号;没有或不是数字时为 -1。
     */
    public static void getChannelId(Activity activity) {
        // Nothing is returned; the result lands in Constants.UMENG_CHANNEL_ID.
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            // The meta-data value may be a number or text, so it goes through toString and trim
            // before parsing; a parse failure is caught below and also gives -1.
            Constants.UMENG_CHANNEL_ID = channel == null ? -1 : Integer.parseInt(channel.toString().trim());
        } catch (Exception e) {
            Constants.UMENG_CHANNEL_ID = -1;
        }
    }

    /**
     * 输入框有内容时显示删除按钮,否则隐藏。
     */
    public static TextWatcher getTextWatcherToDelText(EditText editText, final ImageView ivDel) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is GONE for empty text, so it takes no space in the layout.
                ivDel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        };
    }

    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInput(Context context, EditText editText) {
        // Focus comes first so the input method targets this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 手机号(1 开头 11 位)或固定电话(区号 3-4 位,可带 "-",号码 7-8 位)。
     */
    public static boolean isPhoneNumberValid(String number) {
        // Examples after trimming: 13800138000 matches the mobile branch, 010-12345678 and
        // 07551234567 match the landline branch, and 0755 1234567 fails because of the space.
        return number != null && Pattern.matches("^(1\\d{10}|0\\d{2,3}-?\\d{7,8})$", number.trim());
    }

    /**
     * 自营价格:"¥" 为价格字号的 0.7 倍,数字为 size(sp)。
     */
    public static void proprietaryPriceTvStyle(TextView tv, String price, int size) {
        SpannableString text = new SpannableString("¥" + price);
        // The true flag makes both sizes device-independent; the symbol size is truncated, e.g.
        // size 20 gives 14 for ¥ and 20 for the digits.
        text.setSpan(new AbsoluteSizeSpan((int) (size * 0.7f), true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(size, true), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
    }

    /**
     * 市场价:"¥" 加价格(调用方再加删除线)。
     */
    public static void marketProprietaryPriceTvStyle(TextView tv, String price) {
        tv.setText("¥" + price);
    }

    /**
     * 盒式模糊:水平与垂直方向各做 iterations 次半径为 hRadius / vRadius 的均值模糊。
     */
    public static Drawable BoxBlurFilter(Bitmap bmp, int hRadius, int vRadius, int iterations) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        bmp.getPixels(in, 0, width, 0, 0, width, height);
        // Each pass blurs the rows of in into out transposed, then blurs the rows of that
        // transposed image, the original columns, back into in, transposing again; after every
        // iteration the upright result sits in in, which is why in is copied into the bitmap.
        for (int i = 0; i < iterations; i++) {
            blur(in, out, width, height, hRadius);
            blur(out, in, height, width, vRadius);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, width, 0, 0, width, height);
        return new BitmapDrawable(result);
    }

    /**
     * 按行模糊 in,结果转置写入 out,两次调用即完成水平与垂直两个方向。
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        // The window is 2·radius + 1 wide, e.g. radius 2 averages 5 pixels; radius 0 copies the
        // row, still transposed.
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    // Indices outside the row are clamped to its ends, so edges repeat their
                    // border pixel, e.g. radius 1 at x = 0 samples pixels 0, 0 and 1.
                    int p = in[row + Math.min(width - 1, Math.max(0, x + k))];
                    a += (p >>> 24);
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Index x * height + y stores pixel (x, y) at row x, column y of an image height
                // pixels wide, which is the transpose; integer division truncates each average.
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            }
        }
    }
}
