/*
 * Two kinds of task: Task compares DAY_TASK dates by day and TIME_TASK dates by hour.
 */
package ru.pritazo.ksenofontova.jina.model;

public enum Identity {
		DAY_TASK, TIME_TASK
	}
