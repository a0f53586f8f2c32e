/*
 * Static helpers with no fields and no shared state: each call builds its list or Intent afresh.
 * The toast helpers show a message. prepareColor, listColorBorderFilter and prepareFilter build
 * colour and filter choices as ShapeObject and FilterObject entries, and callers pick an entry by
 * its index. The share and feedback methods build ACTION_SEND or ACTION_SENDTO intents and start
 * them from the Context that is passed in. The keyboard methods toggle the soft input or hide it
 * for an Activity.
 */
package com.belnovex.photogallery.os10.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.object.FilterObject;
import com.belnovex.photogallery.os10.object.ShapeObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.belnovex.photogallery.os10.util.GPUImageFilterTools.FilterType.*;

public class Ultil {

    /**
     * Concatenating with "" turns a null content into the text "null" before it reaches makeText;
     * show() returns at once and the toast stays for the short system duration.
     */
    public static void showToastShort(String content, Context context) {
        Toast.makeText(context, "" + content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToastShort but with Toast.LENGTH_LONG, so the message stays on screen for the
     * longer system duration.
     */
    public static void showToastLong(String content, Context context) {
        Toast.makeText(context, "" + content, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a new list of 31 colours: index 0 is white, index 1 is black, and indices 2 through
     * 19 match the 18 colours that listColorBorderFilter starts with, in the same order.
     */
    public static List<ShapeObject> prepareColor() {
        List<ShapeObject> listColor = new ArrayList<>();
        listColor.add(new ShapeObject(R.color.white));
        listColor.add(new ShapeObject(R.color.black));
        listColor.add(new ShapeObject(R.color.colorf3705c));
        listColor.add(new ShapeObject(R.color.colorf4ee64));
        listColor.add(new ShapeObject(R.color.colorff2121));
        listColor.add(new ShapeObject(R.color.color2b5ca9));
        listColor.add(new ShapeObject(R.color.colorf073ab));
        listColor.add(new ShapeObject(R.color.colorfdb934));
        listColor.add(new ShapeObject(R.color.color75a454));
        listColor.add(new ShapeObject(R.color.color6f589c));
        listColor.add(new ShapeObject(R.color.color90d7eb));
        listColor.add(new ShapeObject(R.color.coloree5c71));
        listColor.add(new ShapeObject(R.color.colorf48221));
        listColor.add(new ShapeObject(R.color.color9c95c9));
        listColor.add(new ShapeObject(R.color.colorffc20f));
        listColor.add(new ShapeObject(R.color.colorbfd743));
        listColor.add(new ShapeObject(R.color.color65c295));
        listColor.add(new ShapeObject(R.color.colorf8aaa6));
        listColor.add(new ShapeObject(R.color.colorfff1f1));
        listColor.add(new ShapeObject(R.color.colorf6e5c2));
        listColor.add(new ShapeObject(R.color.colorf7f4c2));
        listColor.add(new ShapeObject(R.color.colordbc4f6));
        listColor.add(new ShapeObject(R.color.coloreec3f6));
        listColor.add(new ShapeObject(R.color.colorf589b5));
        listColor.add(new ShapeObject(R.color.colore46a7c));
        listColor.add(new ShapeObject(R.color.color4b4a4a));
        listColor.add(new ShapeObject(R.color.color777777));
        listColor.add(new ShapeObject(R.color.coloracacac));
        listColor.add(new ShapeObject(R.color.color6d3938));
        listColor.add(new ShapeObject(R.color.color53402d));
        listColor.add(new ShapeObject(R.color.color6e5844));
        // Each call returns a new ArrayList, so a caller may add, remove or reorder entries
        // without changing what later calls return.
        return listColor;
    }

    /**
     * Returns 36 entries: 18 colours, then the same 18 in the same order, so index i and i +
     * 18 give the same colour.
     */
    public static List<ShapeObject> listColorBorderFilter() {
        // As in prepareColor, each entry sets only shapeDrawable; because the second half repeats
        // the first, index n gives the same colour as n % 18, e.g. index 25 and index 7 both give
        // color6f589c.
        List<ShapeObject> listColorBorderFilter = new ArrayList<>();
        listColorBorderFilter.add(new ShapeObject(R.color.colorf3705c));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf4ee64));
        listColorBorderFilter.add(new ShapeObject(R.color.colorff2121));
        listColorBorderFilter.add(new ShapeObject(R.color.color2b5ca9));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf073ab));
        listColorBorderFilter.add(new ShapeObject(R.color.colorfdb934));
        listColorBorderFilter.add(new ShapeObject(R.color.color75a454));
        listColorBorderFilter.add(new ShapeObject(R.color.color6f589c));
        listColorBorderFilter.add(new ShapeObject(R.color.color90d7eb));
        listColorBorderFilter.add(new ShapeObject(R.color.coloree5c71));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf48221));
        listColorBorderFilter.add(new ShapeObject(R.color.color9c95c9));
        listColorBorderFilter.add(new ShapeObject(R.color.colorffc20f));
        listColorBorderFilter.add(new ShapeObject(R.color.colorbfd743));
        listColorBorderFilter.add(new ShapeObject(R.color.color65c295));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf8aaa6));
        listColorBorderFilter.add(new ShapeObject(R.color.colorfff1f1));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf6e5c2));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf3705c));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf4ee64));
        listColorBorderFilter.add(new ShapeObject(R.color.colorff2121));
        listColorBorderFilter.add(new ShapeObject(R.color.color2b5ca9));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf073ab));
        listColorBorderFilter.add(new ShapeObject(R.color.colorfdb934));
        listColorBorderFilter.add(new ShapeObject(R.color.color75a454));
        listColorBorderFilter.add(new ShapeObject(R.color.color6f589c));
        listColorBorderFilter.add(new ShapeObject(R.color.color90d7eb));
        listColorBorderFilter.add(new ShapeObject(R.color.coloree5c71));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf48221));
        listColorBorderFilter.add(new ShapeObject(R.color.color9c95c9));
        listColorBorderFilter.add(new ShapeObject(R.color.colorffc20f));
        listColorBorderFilter.add(new ShapeObject(R.color.colorbfd743));
        listColorBorderFilter.add(new ShapeObject(R.color.color65c295));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf8aaa6));
        listColorBorderFilter.add(new ShapeObject(R.color.colorfff1f1));
        listColorBorderFilter.add(new ShapeObject(R.color.colorf6e5c2));
        return listColorBorderFilter;
    }


    /**
     * Builds 36 FilterObjects in display order. All of them share the same preview drawable, so
     * only the label and the list position tell entries apart. The fourth argument goes into
     * values and holds 0, a plain setting or a drawable resource ID, depending on the entry.
     */
    public static List<FilterObject> prepareFilter() {
        List<FilterObject> listFilter = new ArrayList<>();

        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Light", TONE_CURVE, 0));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Fasion", LOOKUP_AMATORKA, 0));
        // Blend entries pass a drawable resource ID as values, not a number; of the blend types in
        // this list, only BLEND_LIGHTEN on "Dream" gets 0.
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Start", BLEND_COLOR_DODGE, R.drawable.com_rcplatform_opengl_filter_shadow_new_92));
        // Every I_ filter type in this list gets this same drawable ID in values.
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "1977", I_1977, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Amaro", I_AMARO,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Brannan", I_BRANNAN,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Earlybird", I_EARLYBIRD,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Hefe", I_HEFE,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "ToneCurve", I_HUDSON,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Miss", I_INKWELL,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Dream", BLEND_LIGHTEN, 0));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "History", GRAYSCALE, 0));
        // Numeric entries like this one store a plain setting in values, e.g. 86 here and 2 for
        // EMBOSS. Nothing here bounds the number, and resource IDs share the same int field, so
        // the filter type is the only way to tell the two kinds apart.
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Sunset", SATURATION, 86));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "1992", MONOCHROME, 57));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Fresh", SHARPEN, 49));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Light 2", BRIGHTNESS, 56));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Crystal", BLEND_DISSOLVE, R.drawable.com_rcplatform_opengl_filter_shadow_new_93));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Classic", HAZE, 75));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Colors", LEVELS_FILTER_MIN, 56));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Film", VIGNETTE, 14));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Hope", RGB, 80));
        // MONOCHROME appears twice, with 57 on "1992" and 42 here, so a filter type alone does not
        // identify an entry; I_INKWELL, I_LORDKELVIN and I_NASHVILLE also each appear twice.
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Tomorow", MONOCHROME, 42));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Dark", EXPOSURE, 46));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Light 3", BLEND_DIVIDE, R.drawable.com_rcplatform_opengl_filter_mengceng_secai_heibai));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Warm", GAMMA, 79));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Sweet", EMBOSS, 2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Cute", BLEND_EXCLUSION, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Walden", I_LORDKELVIN,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Xproll", I_NASHVILLE,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Hudson", I_INKWELL,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "LordKelvin", I_LORDKELVIN,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Nashville", I_NASHVILLE,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Sutro", I_SUTRO,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Valencia", I_VALENCIA,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Inkwell", I_WALDEN,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        listFilter.add(new FilterObject(R.drawable.filter_hudson, "Sepia", I_XPROII,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));

        return listFilter;
    }

    /**
     * The chooser shows the app picker every time, even if the user set a default.
     */
    public static void shareTextFunction(String text, Context mContext) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The subject is fixed; only the body in EXTRA_TEXT comes from the caller.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Great app!");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // startActivity is called on mContext without FLAG_ACTIVITY_NEW_TASK, so mContext is
        // expected to be an Activity; Android refuses this launch from a non-activity context.
        mContext.startActivity(Intent.createChooser(sendIntent, "Share to..."));
    }

    /**
     * path is wrapped in a file: Uri as given, and the file is not checked for existence.
     */
    public static void shareImageFunction(String path, Context mContext) {
        // Builds the same chooser flow as shareTextFunction, but for a single image, with a fixed
        // subject and no body text.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My picture");
        // new File(path) throws NullPointerException for a null path; any other string goes
        // through, even one that names no file.
        File imageFile = new File(path);
        Uri uri = Uri.fromFile(imageFile);
        // The file: Uri is handed to the receiving app as EXTRA_STREAM, the attachment slot of an
        // ACTION_SEND.
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mContext.startActivity(Intent.createChooser(sendIntent, "Share to..."));
    }

    /**
     * Opens a mail composer with a fixed subject and no chooser. If no installed app handles
     * mailto:, startActivity throws ActivityNotFoundException out of this method.
     */
    public static void sendFeedbackToEmail(Context mContext) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "My feedback about your Font Studio app!");
        // ACTION_SENDTO relies on this mailto: data both to limit handlers to apps for that scheme
        // and to supply the recipient.
        emailIntent.setData(Uri.parse("mailto:" + "feedback@mail.example"));
        mContext.startActivity(emailIntent);
    }

    public static void shareImagetoEmail(String path, Context mContext) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Great app!");
        File imageFile = new File(path);
        Uri uri = Uri.fromFile(imageFile);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mContext.startActivity(Intent.createChooser(sendIntent, "Share to..."));
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
     * shown hides it; SHOW_FORCED keeps a shown keyboard up until something hides it explicitly,
     * such as hideKeyBoard.
     */
    public static void showKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    /**
     * Hides the keyboard of the activity's window, and leaves a hidden one hidden. A context that
     * is no activity has no window to hide it from.
     */
    public static void hideKeyBoard(Context context) {
        // The instanceof check keeps the cast from throwing ClassCastException for an application
        // or service context; for those contexts the call does nothing.
        if (context instanceof Activity) {
            HideKeyboard.hideSoftKeyboard((Activity) context);
        }
    }


}
