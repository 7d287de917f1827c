/*
 * Two task priority levels; a new Task starts at NORMAL from ITask's default.
 */
package ru.pritazo.ksenofontova.jina.model;

public enum Priority {
		NORMAL, IMPORTANT
	}
