/*
 * Keeps tasks in an in-memory linked list, filled by a TasksReader at construction or through add,
 * and answers day-granular range queries over it. getInRange works through DateUtil.isInRange,
 * which compares whole days, so times of day never affect whether a task is returned.
 */
package ru.pritazo.ksenofontova.jina.model.impl;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import ru.pritazo.ksenofontova.jina.io.LoadException;
import ru.pritazo.ksenofontova.jina.io.TasksReader;
import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Identity;

/** It provides access to the task repository.*/
class CollectionRepositoryManager implements IRepositoryManager {

    private Collection<ITask> myTasks = new LinkedList<ITask>();

    /**
     * The reader is given this manager; a LoadException propagates out of the constructor, so no
     * manager is returned.
     */
    public CollectionRepositoryManager(TasksReader tasksReader) throws LoadException {
        tasksReader.read(this);
    }

    public CollectionRepositoryManager() {
    }

    public void remove(ITask task) {
        // LinkedList.remove drops the first stored task that the argument equals, and Task.equals
        // compares by day or hour, so a different but matching task object can be removed.
        myTasks.remove(task);
    }

    public ITask createDayTask(Date begin, Date end, String text) {
        // Builds the task without storing it; add must be called separately, and a begin later
        // than end throws IllegalArgumentException from the Task constructor.
        return new Task(begin, end, text, Identity.DAY_TASK);
    }

    public void add(ITask task) {
        myTasks.add(task);
    }

    public Collection<ITask> getInRange(Date begin, Date end) {

    	// With both bounds open the stored list itself is returned, not a filtered copy, so later
    	// add and remove calls show through it.
    	if (begin == null && end == null) {
    		return myTasks;
    	}

        Collection<ITask> result = new LinkedList<ITask>();
        Iterator<ITask> iter = myTasks.iterator();
        while (iter.hasNext()) {
            ITask task = iter.next();
            Date taskBegin = task.getBeginDate();
            Date taskEnd = task.getEndDate();
            // A permanent task matches when its begin day is on or before the end bound; its end
            // date is never consulted.
            if (task.isPermanent()) {
                if (DateUtil.isInRange(taskBegin, null, end)) {
                    result.add(task);
                }
            } else {
                // Range days 10 to 12: a task from day 8 to day 15 fails the first two tests but
                // passes the third, since it begins on or before day 12 and ends on or after it.
                if (DateUtil.isInRange(taskBegin, begin, end)
                        || DateUtil.isInRange(taskEnd, begin, end)
                        || (DateUtil.isInRange(taskBegin, null, end)
                                && DateUtil.isInRange(taskEnd, end, null))) {
                    result.add(task);
                }
            }
        }
        return result;
    }


}
