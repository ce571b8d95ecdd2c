/*
 * Applies the stored locale setting, limited to English or Dutch, to the activity's resources and
 * reports whether it changed.
 */
package nl.veltabex.impl.android.settings;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.settings.Settings;

public class LocaleUtil {

private static String currentLocale=null;

/**
 * Any code other than a two-letter en or nl yields en, and a match keeps its case: NL stays NL,
 * while fr and eng both become en.
 */
private static String normalizeLocale(String language) {
if(language.length()!=2){
return "en";
}
if(language.compareToIgnoreCase("en")==0 || language.compareToIgnoreCase("nl")==0){
return language;
}
return "en";
}

public static boolean applyLocale(){
Activity activity=ActivityHolder.activity;
String locale=normalizeLocale(Settings.getString("locale", normalizeLocale(java.util.Locale.getDefault().getLanguage())));
boolean doReport;
// The first call always reports true because currentLocale starts null. Later calls compare
// case-insensitively, so a change from nl to NL reports false and leaves the configuration alone.
if(currentLocale==null || currentLocale.compareToIgnoreCase(locale)!=0){
doReport=true;
}else{
doReport=false;
}
currentLocale=locale;

if(doReport){
Resources resources = activity.getResources();
DisplayMetrics dm = resources.getDisplayMetrics();
Configuration config = resources.getConfiguration();
config.locale=new Locale(locale.toLowerCase());
resources.updateConfiguration(config, dm);
}

return doReport;
}
}
