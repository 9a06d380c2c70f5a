/*
 * Shows a single-choice language picker and, on confirmation, saves the chosen position, maps it
 * through Next_EnumLanguageSelection to a language code, saves that code too, and applies it by
 * setting the default Locale and the base context's resource configuration before rebuilding the
 * screen. The list position is used directly as the enum ordinal, so the enum, the language-name
 * array and the switch in doLanguageChange all rely on the same order. A SystemDefault choice
 * stores an empty code and then takes the locale from the separately saved system language, with
 * English as the fallback.
 */
package next.wt.glitter.livewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;

/**
 * Dialog that lets the user pick an app language, stores the choice and applies it by rebuilding
 * the screen; the passed Activity is the one recreated and the Intent is the one restarted on
 * older platforms. When the system rebuilds the dialog, its host activity takes the passed one's
 * place.
 */
public class Next_LanguageSelectionDialog extends DialogFragment {
/**
 * Selected list position. It starts from the saved value and is overwritten on each row tap, so it
 * holds the pending choice until the positive button is pressed.
 */
int index;
/**
 * Used for preferences in onCreateDialog and as the activity recreated on Honeycomb and later.
 */
Activity activity;
/**
 * Opened in onCreateDialog and reused by the button handler and doLanguageChange, so
 * doLanguageChange depends on the dialog having been created first.
 */
SharedPreferences mSharedPref;
public static final String SHARED_PREFS_NAME = "wallpapersettingsprefs";

/**
 * Only read below Honeycomb, where it is restarted instead of recreating the activity. It stays
 * null when the fragment is built through the empty constructor.
 */
Intent intent;
    /**
     * The framework uses this no-argument constructor when it re-instantiates the fragment, so
     * activity and intent start out null.
     */
    public Next_LanguageSelectionDialog() {
    }

    public Next_LanguageSelectionDialog(Activity act, Intent intent) {
this.intent=intent;
        activity = act;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null)
            activity = getActivity();

        mSharedPref = activity.getApplicationContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // The stored choice doubles as the checked row, so it must stay a valid position in
        // array_language_names and in Next_EnumLanguageSelection; 0 selects the first row when
        // nothing was saved. The settings screen's list stores it as a string, so it is kept as one.
        index=Integer.parseInt(mSharedPref.getString(Next_Constants.mPreflanguage, "0"));

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());




        // Tapping a row only records the position in index. Nothing is persisted or applied until
        // the positive button is pressed, and cancel discards the tapped choice.
        builder.setTitle(R.string.language_settings)
                .setSingleChoiceItems(R.array.array_language_names, index, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        index=which;
                    }
                })

                .setPositiveButton(R.string.crop__done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                        //Save settings
                        // Saved before the change is applied, so the choice survives even if
                        // doLanguageChange throws below.
                        mSharedPref.edit().putString(Next_Constants.mPreflanguage, String.valueOf(index)).commit();

                        // The dialog is dismissed first because the change that follows recreates
                        // or finishes the activity hosting it.
                        dialog.dismiss();

                        try
                        {
                            doLanguageChange(index);
                        }
                        catch(Exception e)
                        {
                            // Failures are only printed. Since the position was already saved, the
                            // picker reopens with that row checked even when the locale was never
                            // applied.
                            e.printStackTrace();

                        }


                    }
                })
                .setNegativeButton(R.string.crop__cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog

                        dialog.dismiss();
                    }
                });






        // Create the AlertDialog object and return it
        return builder.create();

    }

    /**
     * Maps the position to a code; for example, the English ordinal gives "en". It stores the code
     * under mPrefLangusgeString, builds a Locale, pushes it into the JVM default and the activity
     * resources, and then rebuilds the screen. A position outside the enum's range throws
     * ArrayIndexOutOfBoundsException, which the positive-button handler catches. It returns null
     * in every path.
     */
    @SuppressLint("NewApi")
    protected Void doLanguageChange(int index) {

        String languageToLoad = ""; //en/de etc..
        Next_EnumLanguageSelection enumLangugage = Next_EnumLanguageSelection.values()[index];
        switch(enumLangugage)
        {
            case SystemDefault:
                languageToLoad="";
                break;
            case Arabic:
                languageToLoad="ar";
                break;
            case Bulgarian:
                languageToLoad="bg";
                break;
            case Catalan:
                languageToLoad="ca";
                break;
            case ChineseSimplified:
                // These two codes use the resource-qualifier form rather than plain language
                // codes. They are recognised again below to choose the Locale constants instead of
                // building new Locale(code).
                languageToLoad="zh-rCN";
                break;
            case ChineseTraditional:
                languageToLoad="zh-rTW";
                break;
            case Czech:
                languageToLoad="cs";
                break;
            case Danish:
                languageToLoad="da";
                break;
            case Dutch:
                languageToLoad="nl";
                break;
            case English:
                languageToLoad="en";
                break;
            case Estonian:
                languageToLoad="et";
                break;
            case Persian:
                languageToLoad="fa";
                break;
            case Finnish:
                languageToLoad="fi";
                break;
            case French:
                languageToLoad="fr";
                break;
            case German:
                languageToLoad="de";
                break;
            case Greek:
                languageToLoad="el";
                break;
            case HaitianCreole:
                languageToLoad="ht";
                break;
            case Hindi:
                languageToLoad="hi";
                break;
            case Hungarian:
                languageToLoad="hu";
                break;
            case Indonesian:
                languageToLoad="in";
                break;
            case Italian:
                languageToLoad="it";
                break;
            case Japanese:
                languageToLoad="ja";
                break;
            case Korean:
                languageToLoad="ko";
                break;
            case Latvian:
                languageToLoad="lv";
                break;
            case Lithuanian:
                languageToLoad="lt";
                break;
            case Malay:
                languageToLoad="ms";
                break;
            case Norwegian:
                languageToLoad="no";
                break;
            case Polish:
                languageToLoad="pl";
                break;
            case Portuguese:
                languageToLoad="pt";
                break;
            case Romanian:
                languageToLoad="ro";
                break;
            case Russian:
                languageToLoad="ru";
                break;
            case Slovak:
                languageToLoad="sk";
                break;
            case Slovenian:
                languageToLoad="sl";
                break;
            case Spanish:
                   languageToLoad="es";
                break;
            case Swedish:
                languageToLoad="sv";
                break;
            case Thai:
                languageToLoad="th";
                break;
            case Turkish:
                languageToLoad="tr";
                break;
            case Ukrainian:
                languageToLoad="uk";
                break;
            case Urdu:
                languageToLoad="ur";
                break;
            case Vietnamese:
                languageToLoad="vi";
                break;
        }
        // Stored before the locale is applied. For SystemDefault this saves the empty string, not
        // the resolved system language.
        mSharedPref.edit().putString(Next_Constants.mPrefLangusgeString, languageToLoad).commit();
        Locale myLocale;
        // For example, "zh-rTW" leads to Locale.TRADITIONAL_CHINESE. Any other non-empty code,
        // such as "fr", goes to new Locale("fr").
        if(languageToLoad.equalsIgnoreCase("zh-rCN") || languageToLoad.equalsIgnoreCase("zh-rTW"))
        {
            if(languageToLoad.equalsIgnoreCase("zh-rCN"))
            {
                myLocale = Locale.SIMPLIFIED_CHINESE;
            }
            else
            {
                myLocale = Locale.TRADITIONAL_CHINESE;
            }
        }
        else if(!languageToLoad.equalsIgnoreCase(""))
        {
            myLocale = new Locale(languageToLoad);
        }
        else
        {
            // System default: fall back to the stored system language
            languageToLoad = mSharedPref.getString(Next_Constants.mDefaultSystemlanguage, "en");
            myLocale =new Locale(languageToLoad);
        }
        // Changes the process-wide default, which affects Locale-dependent formatting everywhere
        // in the app, not only this screen.
        Locale.setDefault(myLocale);
        // The new Configuration has only its locale set by this code before it is handed to
        // updateConfiguration.
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;


        // Skipped when the fragment is detached. In that case only the default Locale and the
        // preferences change before the rebuild.
        if (getActivity() != null) {
            getActivity().getBaseContext().getResources().updateConfiguration(config,
                    getActivity().getBaseContext().getResources().getDisplayMetrics());

        }

        // Honeycomb and later recreate the activity in place so its resources reload. Older
        // versions restart the stored intent and finish the host, which requires the fragment to
        // still be attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.recreate();
        } else if (getActivity() != null && isAdded()) {
            startActivity(intent);
            getActivity().finish();
        }

        return null;
    }
}
