package ru.pritazo.ksenofontova.jina.model;

/** The status of execution.  */
public enum ExecutionState {
	/** Task is still in process. */
	IN_PROCESS,
	
	/** Task was canceled. */
	CANCELED,
	
	/** Task is done. */
	DONE,
}
