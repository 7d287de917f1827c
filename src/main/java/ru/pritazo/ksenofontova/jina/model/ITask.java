package ru.pritazo.ksenofontova.jina.model;

import java.util.Date;

/** A ToDo-List task.	 */
public interface ITask {

	/** Default identity is DAY_TASK. */
	public static final Identity DEFAULT_IDENTITY = Identity.DAY_TASK;

	/** Default priority is NORMAL. */
	public static final Priority DEFAULT_PRIORITY = Priority.NORMAL;

	/** Default execution state is IN_PROCESS. */
	public static final ExecutionState DEFAULT_EXECUTION_STATE = ExecutionState.IN_PROCESS;

	/** Task has LIMITED time limitations by default. */
	public static final TimeLimitation DEFAULT_TIME_LIMITATION = TimeLimitation.LIMITED;

    /** The time-limited task's beginning day or time-point.	 */
    public Date getBeginDate();

    /** The task's ending day or time-point.	 */
    public Date getEndDate();

    /** Task's identity. */
	public Identity getIdentity();

    /** The priority of a task.	 */
    public Priority getPriority();

    /** The status of execution: in process, done or canceled. */
    public ExecutionState getExecutionState();

    /** The text of task. */
    public String getText();

    /**
     * A permanent task skips the begin-before-end check when its dates are set, and range queries
     * match it by its begin date alone.
     */
    public boolean isPermanent();
    public TimeLimitation getTimeLimitation();

    /**
     * Throws IllegalArgumentException when begin is after end, unless the task is permanent.
     */
    public void setDates(Date beginDate, Date endDate) throws IllegalArgumentException;

    public void setIdentity(Identity identity);

    public void setPriority(Priority priority);

    public void setExecutionState(ExecutionState executionState);

    public void setText(String text);

    public void setTimeLimitation(TimeLimitation timeLimitation);

    /**
     * Dates are compared by whole days for DAY_TASK and by whole hours otherwise.
     */
    public boolean equals(Object task2);

    public boolean equalsTask(ITask task);

    public String toString();

    public int hashCode();

}
