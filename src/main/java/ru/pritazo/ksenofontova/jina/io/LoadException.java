/*
 * Load failure whose message always starts with MESSAGE; any detail follows after a newline.
 */
package ru.pritazo.ksenofontova.jina.io;

public class LoadException extends Exception
{
    public static final String MESSAGE = "Unable to load data!";
    public LoadException() {
        super(MESSAGE);
    }
    
    public LoadException(String message) {
        super(MESSAGE + '\n' + message);
    }


}
