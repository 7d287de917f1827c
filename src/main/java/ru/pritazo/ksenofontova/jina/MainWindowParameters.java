/*
 * Shared static location and size of the main window, starting at fixed defaults; the settings
 * reader and the closing handler overwrite them, and restoreDefaults puts both default objects
 * back.
 */
package ru.pritazo.ksenofontova.jina;

import java.awt.Dimension;
import java.awt.Point;

public class MainWindowParameters
{
    public static final Point DEFAULT_LOCATION =  
        new Point(90, 50);
    public static final Dimension DEFAULT_SIZE =
        new Dimension(620,500); 

    public static Point Location;
    public static Dimension Size;

    static {
        Location = DEFAULT_LOCATION;
        Size = DEFAULT_SIZE;
    }
    
    public static void restoreDefaults()
    {
        Location = DEFAULT_LOCATION;
        Size = DEFAULT_SIZE;
    }
}
