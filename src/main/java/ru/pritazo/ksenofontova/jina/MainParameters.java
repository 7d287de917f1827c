/*
 * Shared configuration constants for the application: the window title, the files kept in a .Jina
 * folder under the user's home directory, the image resource path, the locale, the time zone and
 * three spacing values. Interface fields are implicitly static and final.
 */
package ru.pritazo.ksenofontova.jina;

import java.util.Locale;
import java.util.TimeZone;

public interface MainParameters
{
    public static String MainWindowTitle = "Jina";    
    public static String UserHomePath = System.getProperty("user.home") + "/.Jina"; 
    public static String StorageFileName = UserHomePath + "/taskList.jcal";
    public static String ViewParametersFileName = UserHomePath + "/viewParameters.config";
    public static String MainWindowParametersFileName = UserHomePath + "/mainWindowParameters.config";
    public static String IMAGES_PATH = "/ru/pritazo/ksenofontova/jina/view/images/";

    public static Locale CurrentLocale = Locale.UK;
    public static TimeZone CurrentTimeZone = TimeZone.getDefault();
    
    public static int DistanceBetweenSimilarElements = 5;
    public static int DistanceBetweenOrdinaryElements = 12;
    public static int DistanceBetweenDifferentElements = 17;

}
