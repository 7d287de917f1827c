/*
 * Tests the task and settings files end to end. Tasks built through a repository are written with
 * TasksWriter and loaded back through RepositoryManagerFactory with a TasksReader; malformed task
 * files must end in LoadException; and the task, view and window writers must each end in
 * SaveException when the target folder does not exist. All tests share one file in user.home and
 * overwrite it.
 */
package ru.pritazo.ksenofontova.jina.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Identity;
import ru.pritazo.ksenofontova.jina.model.Priority;
import ru.pritazo.ksenofontova.jina.model.TimeLimitation;
import ru.pritazo.ksenofontova.jina.model.impl.RepositoryManagerFactory;

public class ReadWriteTest {
    private final File myFile = new File(System.getProperty("user.home"), "tasks.xml");

    private static IRepositoryManager read(String fileName) throws LoadException {
        // The reader is handed to the factory, which loads the file while building the repository,
        // so load failures come out of this call.
        return RepositoryManagerFactory.createRepositoryManager(new TasksReader(fileName));
    }

    @Test
    public void writtenTasksAreReadBackWithEveryAttribute() throws Exception {
        // Makes sure the home folder exists so the writer's failure cannot come from a missing
        // parent.
        myFile.getParentFile().mkdirs();
        IRepositoryManager repository = RepositoryManagerFactory.createRepositoryManager();
        // The text mixes XML special characters with non-ASCII letters, so the round trip checks
        // both escaping and character encoding.
        ITask task = repository.createDayTask(DateUtil.newDate(2026, 4, 1, 9, 30),
                DateUtil.newDate(2026, 4, 3, 17, 0), "Paint & <fix> the fence, покрасить забор");
        task.setIdentity(Identity.TIME_TASK);
        task.setPriority(Priority.IMPORTANT);
        task.setExecutionState(ExecutionState.CANCELED);
        repository.add(task);
        // Same begin and end and empty text: the smallest task the repository accepts.
        ITask permanent = repository.createDayTask(DateUtil.newDate(2026, 4, 2), DateUtil.newDate(2026, 4, 2), "");
        permanent.setTimeLimitation(TimeLimitation.PERMANENT);
        repository.add(permanent);

        new TasksWriter(myFile.getPath()).write(repository);
        List<ITask> read = new ArrayList<ITask>(read(myFile.getPath()).getInRange(null, null));
        // getInRange keeps insertion order, so the list can be compared directly; equality alone
        // does not prove the hours survived.
        assertEquals(List.of(task, permanent), read);
        // Compares the exact end instant, which equality of day tasks would not catch if the time
        // of day were lost.
        assertEquals(DateUtil.newDate(2026, 4, 3, 17, 0), read.get(0).getEndDate());
    }

    @Test
    public void badTaskFilesFailWithLoadException() throws Exception {
        myFile.getParentFile().mkdirs();
        // The first body has a date not in XML form, the second an end before its begin on a
        // limited task; both must be refused.
        for (String body : List.of("<task><beginDate>1 May</beginDate></task>",
                "<task><beginDate>2026-05-02T00:00:00</beginDate><endDate>2026-05-01T00:00:00</endDate></task>")) {
            Files.write(myFile.toPath(), ("<taskList>" + body + "</taskList>").getBytes());
            LoadException e = assertThrows(LoadException.class, () -> read(myFile.getPath()));
            assertTrue(e.getMessage().startsWith(LoadException.MESSAGE));
        }
        // A file that does not exist fails as LoadException too.
        assertThrows(LoadException.class, () -> read(myFile.getPath() + ".missing"));
    }

    @Test
    public void writersFailWithSaveException() {
        // The parent folder of this path is never created, so opening the output stream fails for
        // every writer.
        String missingFolder = myFile.getPath() + ".missing/file";
        assertThrows(SaveException.class,
                () -> new TasksWriter(missingFolder).write(RepositoryManagerFactory.createRepositoryManager()));
        assertThrows(SaveException.class, () -> new ViewParametersWriter(missingFolder).write());
        assertThrows(SaveException.class, () -> new MainWindowParametersWriter(missingFolder).write());
    }
}
