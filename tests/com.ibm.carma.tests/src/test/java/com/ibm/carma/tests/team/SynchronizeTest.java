/*
 * Checks the CARMA Synchronize participant and its Commit and Update operations. The synchronize
 * helper runs SynchronizeProjectDelegate, declines the perspective switch, and waits for the
 * refresh job. It then takes the CARMA participant from the synchronize manager and waits for its
 * collector, so that its sync info set is filled. The elements helper wraps files' sync infos as
 * the page's selection would, and start runs an operation on another thread so the test thread can
 * answer the dialogs the operation opens. The after-each hook removes CARMA participants, so each
 * test's synchronize finds only its own. The last test refreshes the subscriber directly to check
 * the host's compare configuration.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.internal.ui.synchronize.RefreshParticipantJob;
import org.eclipse.team.internal.ui.synchronize.SyncInfoModelElement;
import org.eclipse.team.ui.TeamUI;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.ISynchronizeParticipantReference;
import org.eclipse.team.ui.synchronize.SynchronizeModelOperation;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.internal.team.sync.ui.CarmaSynchronizeParticipant;
import com.ibm.carma.ui.internal.team.sync.ui.CommitChangeOperation;
import com.ibm.carma.ui.internal.team.sync.ui.UpdateChangeOperation;
import com.ibm.carma.ui.internal.workspace.action.SynchronizeProjectDelegate;

/**
 * Team > Synchronize with Repository: the CARMA participant shows local changes as outgoing and host changes as
 * incoming; Commit uploads the outgoing ones, Update downloads the incoming ones.
 */
@SuppressWarnings("restriction")
public class SynchronizeTest extends Projects {

	@AfterEach
	void clean() throws Exception {
		// Participant changes are made on the UI thread; removing them here keeps an earlier
		// test's participant from being picked up by the loop in synchronize.
		Ui.run(() -> {
			for (ISynchronizeParticipantReference ref : TeamUI.getSynchronizeManager().getSynchronizeParticipants()) {
				if (ref.getParticipant() instanceof CarmaSynchronizeParticipant) {
					TeamUI.getSynchronizeManager().removeSynchronizeParticipants(
							new org.eclipse.team.ui.synchronize.ISynchronizeParticipant[] { ref.getParticipant() });
				}
			}
		});
	}

	/** Synchronizes the project through the action and waits until the participant shows the host's state. */
	static CarmaSynchronizeParticipant synchronize(IProject project) throws Exception {
		SynchronizeProjectDelegate delegate = new SynchronizeProjectDelegate();
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(project));
		assertTrue(delegate.isEnabled());
		// Created before run so that the join below covers the refresh that the delegate starts.
		Ui.Jobs refresh = new Ui.Jobs(RefreshParticipantJob.class);
		Ui.start(() -> delegate.run(action));
		// The delegate asks about switching perspective; No keeps the current one and lets the
		// refresh go on.
		answer("Confirm Open Perspective", "No");
		assertTrue(refresh.join().isOK());
		CarmaSynchronizeParticipant participant = null;
		// If several CARMA participants are registered, the last one listed is kept; the cleanup
		// above is what leaves only the current one.
		for (ISynchronizeParticipantReference ref : TeamUI.getSynchronizeManager().getSynchronizeParticipants()) {
			if (ref.getParticipant() instanceof CarmaSynchronizeParticipant) {
				participant = (CarmaSynchronizeParticipant) ref.getParticipant();
			}
		}
		// Waiting for the collector makes sure the sync info set reflects the refresh before
		// kind() and elements() read it.
		participant.getSubscriberSyncInfoCollector().waitForCollector(CarmaHost.PM);
		return participant;
	}

	static int kind(CarmaSynchronizeParticipant participant, IFile file) {
		return participant.getSyncInfoSet().getSyncInfo(file).getKind();
	}

	static IDiffElement[] elements(CarmaSynchronizeParticipant participant, IFile... files) {
		IDiffElement[] elements = new IDiffElement[files.length];
		for (int i = 0; i < files.length; i++) {
			// A null parent is enough because the operations read only the sync info of each
			// element; elements keep the order of the files given.
			elements[i] = new SyncInfoModelElement(null, participant.getSyncInfoSet().getSyncInfo(files[i]));
		}
		return elements;
	}

	/** Runs an operation of the page's menu in the background, as its action does. */
	static CompletableFuture<Void> start(SynchronizeModelOperation operation) {
		// Runs off the test thread because the operation may block in a dialog; checked exceptions
		// are wrapped so that get() rethrows them inside an ExecutionException.
		return CompletableFuture.runAsync(() -> {
			try {
				operation.run(CarmaHost.PM);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void commitUploadsOutgoingAndUpdateDownloadsIncomingChanges() throws Exception {
		CarmaHost host = host();
		IProject project = extract(host.src(), "Synchronized");
		IFile prog1 = project.getFile("PROG1");
		IFile prog2 = project.getFile("PROG2");
		// PROG1 changes only locally and PROG2 only on the host, giving one outgoing and one
		// incoming change.
		change(prog1, "LOCAL CHANGE\n");
		host.write("DEV/SRC/PROG2", "HOST CHANGE\n");

		CarmaSynchronizeParticipant participant = synchronize(project);
		assertEquals(SyncInfo.OUTGOING | SyncInfo.CHANGE, kind(participant, prog1));
		assertEquals(SyncInfo.INCOMING | SyncInfo.CHANGE, kind(participant, prog2));

		ISynchronizePageConfiguration configuration = participant.createPageConfiguration();
		CompletableFuture<Void> commit = start(new CommitChangeOperation(configuration, elements(participant, prog1, prog2)));
		// Commit asks for confirmation under the job's name; it uploads only the outgoing PROG1
		// and leaves the incoming PROG2 with its old text.
		answer(CarmaUIMessages.commitOperation_jobName, "OK");
		commit.get();
		assertEquals("LOCAL CHANGE\n", host.read("DEV/SRC/PROG1"));
		assertEquals("GOODBYE\n", contents(prog2));

		// Update is run on this thread because no dialog is expected for an incoming change.
		new UpdateChangeOperation(configuration, elements(participant, prog2)).run(CarmaHost.PM);
		assertEquals("HOST CHANGE\n", contents(prog2));

		// After both operations a fresh refresh finds each file equal to its member.
		CARMASubscriber.getInstance().refresh(new IResource[] { project }, IResource.DEPTH_INFINITE, CarmaHost.PM);
		assertEquals(SyncInfo.IN_SYNC, CARMASubscriber.getInstance().getSyncInfo(prog1).getKind());
		assertEquals(SyncInfo.IN_SYNC, CARMASubscriber.getInstance().getSyncInfo(prog2).getKind());
	}

	@Test
	public void anOutgoingChangeToAMemberChangedOnTheHostIsAConflictCommitAsksAbout() throws Exception {
		CarmaHost host = host();
		IProject project = extract(host.src(), "Synchronized");
		IFile prog1 = project.getFile("PROG1");
		change(prog1, "LOCAL CHANGE\n");
		// The same member changed on both sides, so the kind is CONFLICTING | CHANGE.
		host.write("DEV/SRC/PROG1", "HOST CHANGE\n");

		CarmaSynchronizeParticipant participant = synchronize(project);
		assertEquals(SyncInfo.CONFLICTING | SyncInfo.CHANGE, kind(participant, prog1));

		CommitChangeOperation commit = new CommitChangeOperation(participant.createPageConfiguration(),
				elements(participant, prog1));
		CompletableFuture<Void> done = start(commit);
		// Cancel stops the commit, so the host keeps its text and the local edit stays as it was.
		answer(CarmaUIMessages.commitOperation_confirmTitle, "Cancel");
		done.get();
		assertEquals("HOST CHANGE\n", host.read("DEV/SRC/PROG1"));
		assertTrue(locallyModified(prog1));
	}

	@Test
	public void changesAreFoundByTheCompareConfigurationOfTheHost() throws Exception {
		// The RAM is set to compare members by OWNER as a string. PROG2 gets OWNER=CAROL before
		// extraction, and after extraction PROG1 gets a new OWNER while PROG2 changes only its
		// text. So PROG1 turns incoming and PROG2 stays in sync.
		CarmaHost host = host("compare=OWNER:STRING");
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG2.properties", "OWNER=CAROL\n", StandardCharsets.UTF_8);
		IProject project = extract(host.src(), "Synchronized");
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.properties", "OWNER=BOB\nTYPE=COBOL\n",
				StandardCharsets.UTF_8);
		host.write("DEV/SRC/PROG2", "CONTENTS ONLY\n");

		CARMASubscriber.getInstance().refresh(new IResource[] { project }, IResource.DEPTH_INFINITE, CarmaHost.PM);
		assertEquals(SyncInfo.INCOMING | SyncInfo.CHANGE,
				CARMASubscriber.getInstance().getSyncInfo(project.getFile("PROG1")).getKind());
		assertEquals(SyncInfo.IN_SYNC, CARMASubscriber.getInstance().getSyncInfo(project.getFile("PROG2")).getKind());
	}
}
