/*
 * Save failure whose message starts with MESSAGE, trailing space included; any detail follows
 * after a newline.
 */
package ru.pritazo.ksenofontova.jina.io;

public class SaveException extends Exception
{
    public static final String MESSAGE = "Unable to save data! ";
    public SaveException() {
        super(MESSAGE);
    }
    
    public SaveException(String message) {
        super(MESSAGE + '\n' + message);
    }


}
