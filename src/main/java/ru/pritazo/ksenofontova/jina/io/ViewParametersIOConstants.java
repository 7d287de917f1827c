package ru.pritazo.ksenofontova.jina.io;

/**
 * Names shared by ViewParametersReader and ViewParametersWriter. Changing one stops files already
 * saved from being read.
 */
public interface ViewParametersIOConstants
{
    public static final String VIEW_PARAMETERS_TAG_NAME = "viewParameters";
    public static final String SCALE_TAG_NAME = "scale";
    public static final String DAYS_TAG_NAME = "days";
}
