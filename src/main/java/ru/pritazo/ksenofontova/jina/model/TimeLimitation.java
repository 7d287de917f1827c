package ru.pritazo.ksenofontova.jina.model;

/**
 * PERMANENT tasks skip the date-order check in setDates.
 */
public enum TimeLimitation {
		/** Limitated task. */
		LIMITED,
		/** Permanent task like subscription. */
		PERMANENT
}
