package ru.pritazo.ksenofontova.jina.view;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import ru.pritazo.ksenofontova.jina.MainParameters;

/**
 * Поддержка загрузки и создания иконок.
 *
 *
 */
public class ImageUtil implements MainParameters {

    /**
     * Вернуть иконку с указанным именем.
     */
    public static ImageIcon createIcon(String name) {
        // The name is taken relative to the images folder and is looked up on the classpath
        // through TaskComponent's class loader.
        URL url = TaskComponent.class
                .getResource(IMAGES_PATH + name);
        return new ImageIcon(url);
    }

    /**
     * Вернуть изображение с указанным именем.
     */
    public static Image createImage(String name) {
        // The image is taken from a new icon, so each call loads it again.
        return createIcon(name).getImage();
    }
}
