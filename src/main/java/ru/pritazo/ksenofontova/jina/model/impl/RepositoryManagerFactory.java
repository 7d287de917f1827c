/*
 * Static entry points that build the list-backed repository, empty or loaded through a
 * TasksReader, and hand it out only as IRepositoryManager.
 */
package ru.pritazo.ksenofontova.jina.model.impl;

import ru.pritazo.ksenofontova.jina.io.LoadException;
import ru.pritazo.ksenofontova.jina.io.TasksReader;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;

	public class RepositoryManagerFactory {

		private RepositoryManagerFactory() {
		}

		/**
		 * Load failures reach the caller as LoadException from the repository's constructor.
		 */
		public static IRepositoryManager createRepositoryManager(TasksReader tasksReader) throws LoadException {
			return new CollectionRepositoryManager(tasksReader);
		}

		public static IRepositoryManager createRepositoryManager() {
			return new CollectionRepositoryManager();
		}

	}
