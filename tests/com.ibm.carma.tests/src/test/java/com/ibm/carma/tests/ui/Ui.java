package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/** Runs code on the UI thread, waits for the jobs the program schedules and answers its dialogs. */
public class Ui {

	public interface Code {
		void run() throws Exception;
	}

	public static Display display() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	/** Runs code on the UI thread and returns its result. */
	public static <T> T call(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		display().syncExec(() -> {
			try {
				result.set(code.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	public static void run(Code code) throws Exception {
		call(() -> {
			code.run();
			return null;
		});
	}

	/** Runs code on the UI thread without waiting for it (code that opens a modal dialog). */
	public static void start(Code code) {
		display().asyncExec(() -> {
			try {
				code.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Collects the jobs of a class scheduled from now on. */
	public static class Jobs extends JobChangeAdapter {
		private final Class<?> type;
		private final List<Job> jobs = new ArrayList<>();

		public Jobs(Class<?> type) {
			this.type = type;
			Job.getJobManager().addJobChangeListener(this);
		}

		public void scheduled(IJobChangeEvent event) {
			if (type.isInstance(event.getJob())) {
				synchronized (jobs) {
					jobs.add(event.getJob());
				}
			}
		}

		/** @return whether a job was scheduled */
		public boolean isScheduled() {
			synchronized (jobs) {
				return !jobs.isEmpty();
			}
		}

		/** @return whether a job was scheduled and all scheduled ones are done */
		public boolean isDone() {
			synchronized (jobs) {
				return !jobs.isEmpty() && jobs.stream().allMatch(job -> job.getResult() != null);
			}
		}

		/** Waits until a job was scheduled and all scheduled ones are done; returns the last result. */
		public IStatus join() throws Exception {
			long end = System.currentTimeMillis() + 30000;
			while (true) {
				Job last = null;
				synchronized (jobs) {
					if (!jobs.isEmpty()) {
						last = jobs.get(jobs.size() - 1);
					}
				}
				if (last != null) {
					for (Job job : new ArrayList<>(jobs)) {
						job.join(Math.max(1, end - System.currentTimeMillis()), null);
					}
					Job.getJobManager().removeJobChangeListener(this);
					if (last.getResult() == null) {
						fail(type.getSimpleName() + " did not end");
					}
					return last.getResult();
				}
				if (System.currentTimeMillis() > end) {
					fail("no " + type.getSimpleName() + " was scheduled");
				}
				Thread.sleep(50);
			}
		}
	}

	/** Waits for a shell with the title to open. */
	public static Shell awaitShell(String title) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			Shell shell = call(() -> {
				for (Shell candidate : display().getShells()) {
					if (!candidate.isDisposed() && candidate.isVisible() && title.equals(candidate.getText())) {
						return candidate;
					}
				}
				return null;
			});
			if (shell != null) {
				return shell;
			}
			Thread.sleep(50);
		}
		fail("no dialog " + title + ", open: " + call(() -> Arrays.stream(display().getShells())
				.filter(Shell::isVisible).map(Shell::getText).collect(Collectors.toList())));
		return null;
	}

	/** Presses the button with the label (mnemonics ignored) in a shell. */
	public static void press(Shell shell, String label) throws Exception {
		run(() -> {
			Button button = find(shell, Button.class, label);
			if (button == null) {
				fail("no button " + label + " in " + shell.getText());
			}
			Composite parent = shell.getParent();
			button.notifyListeners(SWT.Selection, null);
			// without a window manager the parent of a closed dialog does not get the focus back by itself
			if (shell.isDisposed() && parent instanceof Shell && !parent.isDisposed()) {
				((Shell) parent).forceActive();
			}
		});
	}

	/** @return the first control of the class in the composite (with the text, if given) */
	public static <T extends Control> T find(Composite composite, Class<T> type, String text) {
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** @return the controls of the class in the composite, in order */
	public static <T extends Control> List<T> findAll(Composite composite, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Composite) {
				found.addAll(findAll((Composite) child, type));
			}
		}
		return found;
	}

	/** @return the first text field of the composite the user can type in */
	public static Text editableText(Composite composite) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Text && (child.getStyle() & SWT.READ_ONLY) == 0) {
				return (Text) child;
			}
			if (child instanceof Composite) {
				Text found = editableText((Composite) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Answers the native dialog the program opens next (the system file dialog, which has no SWT widgets to drive)
	 * with a path: puts it on the clipboard, then pastes it into the dialog's location field and presses Enter,
	 * again until the program is done with the dialog. Call it before the program opens the dialog.
	 */
	public static void answerFileDialog(String path, Code opener, BooleanSupplier done) throws Exception {
		run(() -> new Clipboard(display()).setContents(new Object[] { path }, new Transfer[] { TextTransfer.getInstance() }));
		run(opener);
		Thread.sleep(1500);
		for (int attempt = 0; attempt < 8 && !done.getAsBoolean(); attempt++) {
			// the location field of the dialog, emptied
			control('l');
			Thread.sleep(300);
			control('a');
			control('v');
			Thread.sleep(500);
			post(SWT.KeyDown, SWT.CR, '\r');
			post(SWT.KeyUp, SWT.CR, '\r');
			for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
				Thread.sleep(100);
			}
		}
		if (!done.getAsBoolean()) {
			// give up: close the dialog so that the workbench can close
			post(SWT.KeyDown, SWT.ESC, (char) 27);
			post(SWT.KeyUp, SWT.ESC, (char) 27);
		}
	}

	private static void control(char key) throws Exception {
		post(SWT.KeyDown, SWT.CTRL, '\0');
		post(SWT.KeyDown, 0, key);
		post(SWT.KeyUp, 0, key);
		post(SWT.KeyUp, SWT.CTRL, '\0');
	}

	private static void post(int type, int keyCode, char character) throws Exception {
		Event event = new Event();
		event.type = type;
		event.keyCode = keyCode;
		event.character = character;
		// posting queues a GDK event, which only the UI thread may do: from another it races the event loop.
		// Within a native dialog's loop only asyncExec reaches the UI thread, through an idle handler that can
		// miss a runnable added while it ends: the runnable is added again until one of them ran.
		AtomicReference<Boolean> posted = new AtomicReference<>();
		AtomicBoolean claimed = new AtomicBoolean();
		Runnable post = () -> {
			if (claimed.compareAndSet(false, true)) {
				posted.set(display().post(event));
			}
		};
		for (int waited = 0; posted.get() == null; waited += 10) {
			if (waited % 500 == 0 && !claimed.get()) {
				display().asyncExec(post);
			}
			Thread.sleep(10);
		}
		if (!posted.get()) {
			fail("cannot type " + character);
		}
	}

	/** @return the texts of the labels of a composite, in order */
	public static List<String> labels(Composite composite) {
		List<String> texts = new ArrayList<>();
		for (Control child : composite.getChildren()) {
			if (child instanceof Label) {
				texts.add(((Label) child).getText());
			} else if (child instanceof Composite) {
				texts.addAll(labels((Composite) child));
			}
		}
		return texts;
	}

	/** Waits until a shell is closed. */
	public static void awaitClosed(Shell shell) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!call(shell::isDisposed)) {
			if (System.currentTimeMillis() > end) {
				fail(call(shell::getText) + " stays open");
			}
			Thread.sleep(50);
		}
	}

	private static String textOf(Control control) {
		return control instanceof Button ? ((Button) control).getText().replace("&", "") : null;
	}
}
