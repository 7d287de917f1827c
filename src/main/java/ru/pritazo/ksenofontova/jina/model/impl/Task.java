/*
 * Holds one to-do task's dates, text and enum attributes, starting from ITask's defaults. The
 * package constructor and setDates reject a begin later than end, but setDates skips that check
 * while the task is permanent. Equality compares dates at day precision when the other task is a
 * day task and at hour precision otherwise, both through DateUtil's shared calendar, and hashCode
 * follows the same day or time split. Every other attribute is compared with equals.
 */
package ru.pritazo.ksenofontova.jina.model.impl;

import java.util.Date;

import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Identity;
import ru.pritazo.ksenofontova.jina.model.Priority;
import ru.pritazo.ksenofontova.jina.model.TimeLimitation;

/** A ToDo-List task.	 */
class Task implements ITask {

    /** The beginning task's day or time-point.	 */
    private Date myBeginDate;

    /** The task's ending day or time-point.	 */
    private Date myEndDate;

    /** Task's identity. */
    private Identity myIdentity = DEFAULT_IDENTITY;

    /**
     * Empty rather than null after the no-argument constructor, since equalsTask and hashCode call
     * methods on it.
     */
    private String myText = "";

    /** The priority of a task.	 */
    private Priority myPriority = DEFAULT_PRIORITY;

    /** The status of execution: in process, done or canceled. */
    private ExecutionState myExecutionState = DEFAULT_EXECUTION_STATE;

    /**
     * LIMITED by default, so setDates checks date order until setTimeLimitation switches the task
     * to PERMANENT.
     */
    private TimeLimitation myTimeLimitation = DEFAULT_TIME_LIMITATION;

    /**
     * The two getToday calls are separate, so end may lie a few milliseconds after begin; no order
     * check runs here.
     */
    public Task() {
        myBeginDate = DateUtil.getToday();
        myEndDate = DateUtil.getToday();
    }

    /** Creates a task with the given dates, text and identity. Begin must not be after end. */
    Task(Date begin, Date end, String text, Identity ident)
            throws IllegalArgumentException {
        // Validation runs before any field is set, so a rejected pair throws and no task is
        // created; the time limitation stays LIMITED.
        checkTimeLimit(begin, end);
        myBeginDate = begin;
        myEndDate = end;
        myIdentity = ident;
        myText = text;
    }

    private void checkTimeLimit(Date begin, Date end)
            throws IllegalArgumentException {
        // Equal dates pass; only a begin strictly after end throws.
        if (begin.after(end)) {
            throw new IllegalArgumentException(
                    "Wrong time-limit parameters: begin >= end");
        }
    }

    /**
     * Returns the stored Date itself, so a caller that changes it changes the task's begin too.
     */
    public Date getBeginDate() {
        return myBeginDate;
    }

    public Date getEndDate() {
        return myEndDate;
    }

    public Identity getIdentity() {
        return myIdentity;
    }

    public Priority getPriority() {
        return myPriority;
    }

    public ExecutionState getExecutionState() {
        return myExecutionState;
    }

    public String getText() {
        return myText;
    }

    public boolean isPermanent() {
        if (myTimeLimitation == TimeLimitation.PERMANENT) {
            return true;
        }
        return false;
    }

    public TimeLimitation getTimeLimitation() {
        return myTimeLimitation;
    }

    public void setDates(Date beginDate, Date endDate)
            throws IllegalArgumentException {
        // Permanent tasks accept dates in either order, so begin may follow end.
        if (!isPermanent()) {
            checkTimeLimit(beginDate, endDate);
        }
        myBeginDate = beginDate;
        myEndDate = endDate;
    }

    public void setIdentity(Identity ident) {
        myIdentity = ident;
    }

    public void setPriority(Priority prio) {
        myPriority = prio;
    }

    public void setExecutionState(ExecutionState state) {
        myExecutionState = state;
    }

    public void setText(String text) {
        myText = text;
    }

    public void setTimeLimitation(TimeLimitation timeLimitation) {
        myTimeLimitation = timeLimitation;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ITask) {
            if (equalsTask((ITask) obj)) {
                return true;
            }
        }
        return false;
    }

    /**  Checks if two tasks are the same. */
    public boolean equalsTask(ITask task) {

        boolean result;

        // The branch follows the argument's identity; if this task's identity differs, the
        // identity test below still fails. Two day tasks beginning at 9:00 and 17:00 on the same
        // day match, because getDaysDiff truncates both to midnight first.
        if (task.getIdentity() == Identity.DAY_TASK) {
            result = DateUtil.getDaysDiff(myBeginDate, task.getBeginDate()) == 0
                    && DateUtil.getDaysDiff(myEndDate, task.getEndDate()) == 0
                    && myIdentity.equals(task.getIdentity())
                    && myText.equals(task.getText())
                    && myPriority.equals(task.getPriority())
                    && myExecutionState.equals(task.getExecutionState())
                    && myTimeLimitation.equals(task.getTimeLimitation());
        } else { // task is TIME_TASK.
            // getHoursDiff zeroes only seconds and milliseconds, then truncates the difference:
            // 10:05 against 11:04 is 59 minutes, which gives 0 and counts as equal, while 10:05
            // against 11:05 gives 1 and does not.
            result = DateUtil.getHoursDiff(myBeginDate, task.getBeginDate()) == 0
                    && DateUtil.getHoursDiff(myEndDate, task.getEndDate()) == 0
                    && myIdentity.equals(task.getIdentity())
                    && myText.equals(task.getText())
                    && myPriority.equals(task.getPriority())
                    && myExecutionState.equals(task.getExecutionState())
                    && myTimeLimitation.equals(task.getTimeLimitation());
        }
        return result;
    }

    /** Describes all task fields separated by " : ". */
    @Override
    public String toString() {
        // Dates print through Date.toString and enums through their names, in the order identity,
        // begin - end, text, priority, state, limitation.
        StringBuilder strB = new StringBuilder();
        strB.append(myIdentity).append(" : ");
        strB.append(myBeginDate).append(" - ").append(myEndDate).append(" : ");
        strB.append(myText).append(" : ");
        strB.append(myPriority).append(" : ");
        strB.append(myExecutionState).append(" : ");
        strB.append(myTimeLimitation);
        return strB.toString();
    }

    @Override
    public int hashCode() {
        // Equal day tasks may differ in their times of day, so only their length in days is hashed.
        // Equal time tasks may even lie either side of midnight, so their dates are left out.
        int datesHash = (myIdentity == Identity.DAY_TASK) ? DateUtil.getDaysDiff(myEndDate, myBeginDate) : 0;
        // The fields are combined by plain addition, so the same attribute values give the same
        // hash in any order.
        return datesHash
                + myIdentity.hashCode() + myText.hashCode()
                + myPriority.hashCode() + myExecutionState.hashCode()
                + myTimeLimitation.hashCode();
    }
}
