/*
 * Declares an empty interface that has no methods and no constants.
 */
package ru.pritazo.ksenofontova.jina.view;

public interface displayErrorLimitMessage {}
