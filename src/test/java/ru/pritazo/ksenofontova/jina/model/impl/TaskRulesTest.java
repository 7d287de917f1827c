/*
 * Checks the task rules kept by the repository implementation. A begin after the end is refused
 * unless the task is permanent; equality follows identity, day tasks matching by day and time
 * tasks by hour, plus text; and getInRange returns tasks that overlap the range together with
 * permanent ones begun by its end, in the order they were added.
 */
package ru.pritazo.ksenofontova.jina.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Identity;
import ru.pritazo.ksenofontova.jina.model.TimeLimitation;

public class TaskRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty repository.
     */
    private final IRepositoryManager myRepository = RepositoryManagerFactory.createRepositoryManager();

    private static Date may(int day) {
        // Month index 4 of one fixed year, so tests name days only.
        return DateUtil.newDate(2026, 4, day);
    }

    private ITask task(int begin, int end, String text) {
        ITask task = myRepository.createDayTask(may(begin), may(end), text);
        myRepository.add(task);
        return task;
    }

    @Test
    public void beginAfterEndIsRefusedUnlessPermanent() {
        assertThrows(IllegalArgumentException.class, () -> myRepository.createDayTask(may(2), may(1), ""));
        ITask task = task(1, 1, "");
        // Refused both when creating and when changing an existing limited task; the failed call
        // leaves the old dates in place.
        assertThrows(IllegalArgumentException.class, () -> task.setDates(may(2), may(1)));
        assertEquals(may(1), task.getBeginDate());

        task.setTimeLimitation(TimeLimitation.PERMANENT);
        // The same reversed pair is accepted once the task is permanent.
        task.setDates(may(2), may(1));
        assertEquals(may(2), task.getBeginDate());
    }

    @Test
    public void tasksAreEqualByDayOrByHour() {
        ITask morning = new Task(DateUtil.newDate(2026, 4, 1, 9, 5), DateUtil.newDate(2026, 4, 1, 10, 5), "a", Identity.DAY_TASK);
        ITask evening = new Task(DateUtil.newDate(2026, 4, 1, 18, 0), DateUtil.newDate(2026, 4, 1, 19, 0), "a", Identity.DAY_TASK);
        // 9:05 and 18:00 of the same day are equal for day tasks, and their hash codes match, as
        // hash-based collections need.
        assertEquals(morning, evening);
        assertEquals(morning.hashCode(), evening.hashCode());

        ITask sameHour = new Task(DateUtil.newDate(2026, 4, 1, 9, 50), DateUtil.newDate(2026, 4, 1, 10, 50), "a", Identity.TIME_TASK);
        morning.setIdentity(Identity.TIME_TASK);
        evening.setIdentity(Identity.TIME_TASK);
        // As time tasks, 9:05 and 9:50 share an hour and stay equal, while 18:00 no longer
        // matches.
        assertEquals(morning, sameHour);
        assertNotEquals(morning, evening);

        sameHour.setText("b");
        // Text takes part in equality whatever the identity.
        assertNotEquals(morning, sameHour);
    }

    @Test
    public void rangeHoldsTasksThatMeetItAndPermanentOnesBegunByItsEnd() {
        ITask beginsInside = task(11, 20, "begins inside");
        ITask endsInside = task(1, 10, "ends inside");
        ITask covers = task(1, 20, "covers");
        task(1, 9, "before");
        task(13, 20, "after");
        ITask permanent = task(5, 5, "permanent");
        permanent.setTimeLimitation(TimeLimitation.PERMANENT);
        task(13, 13, "permanent later").setTimeLimitation(TimeLimitation.PERMANENT);

        // For days 10 to 12: days 11-20, 1-10 and 1-20 overlap and are kept; 1-9 ends before and
        // 13-20 begins after; the permanent task begun on day 5 is kept, the one begun on day 13
        // is not.
        Collection<ITask> inRange = myRepository.getInRange(may(10), may(12));
        assertEquals(List.of(beginsInside, endsInside, covers, permanent), List.copyOf(inRange));
        // Null bounds return all seven tasks, including those the range dropped.
        assertEquals(7, myRepository.getInRange(null, null).size());
    }
}
