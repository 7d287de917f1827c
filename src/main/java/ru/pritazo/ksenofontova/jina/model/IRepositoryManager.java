package ru.pritazo.ksenofontova.jina.model;

import java.util.Collection;
import java.util.Date;

import ru.pritazo.ksenofontova.jina.MainParameters;

/** It provides access to the task repository.*/
public interface IRepositoryManager extends MainParameters {

	void remove(ITask dayTask);

	/**
	 * Only creates the task. The caller must pass it to add to store it.
	 */
	ITask createDayTask(Date beginDate, Date endDate, String text);

	void add(ITask dayTask);

	/** Returns a set of tasks in the given range. */
	Collection<ITask> getInRange(Date min, Date max);

}
