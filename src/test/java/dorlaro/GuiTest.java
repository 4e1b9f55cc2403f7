package dorlaro;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;

import dorlaro.graphics.InstanceCell;
import dorlaro.graphics.TreeCell;
import dorlaro.ontology.Ontology;
import dorlaro.ontology.SuoKifFile;

/**
 * Base of the tests that drive the screens: keeps src/rawResources as it was, closes every frame
 * afterwards, and clicks components by dispatching mouse events on the event thread.
 */
public abstract class GuiTest {

	public static final String RESOURCES = "src/rawResources/";
	public static final String[] FILES = {"robotTree.kif", "skillsTree.kif", "deviceTree.kif", "relationTree.kif"};
	private final Map<Path, byte[]> saved = new LinkedHashMap<>();

	@Before
	public void saveResources() throws IOException {
		for (String name : FILES) {
			Path path = Paths.get(RESOURCES + name);
			saved.put(path, Files.readAllBytes(path));
		}
	}

	@After
	public void restoreResources() throws Exception {
		onEdt(() -> {
			for (Frame frame : Frame.getFrames()) {
				frame.dispose();
			}
		});
		for (Map.Entry<Path, byte[]> entry : saved.entrySet()) {
			Files.write(entry.getKey(), entry.getValue());
		}
	}

	/** Runs the action on the event thread, then lets the events that it queued run too. */
	public static void onEdt(Runnable action) throws Exception {
		EventQueue.invokeAndWait(action);
		EventQueue.invokeAndWait(() -> {});
		EventQueue.invokeAndWait(() -> {});
	}

	public static void click(Component component) throws Exception {
		click(component, new Point(1, 1));
	}

	public static void click(Component component, Point point) throws Exception {
		onEdt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, point.x, point.y, 1, false)));
	}

	/** Clicks the middle of the tree cell with that name, through the displayer that holds it. */
	public static void clickCell(Container displayer, String name) throws Exception {
		TreeCell cell = cell(displayer, name);
		click(displayer, new Point(cell.getX() + cell.getWidth() / 2, cell.getY() + cell.getHeight() / 2));
	}

	public static TreeCell cell(Container displayer, String name) {
		return find(displayer, TreeCell.class, c -> c.getName().equals(name) && c.getParent() == displayer).get(0);
	}

	public static <T extends Component> List<T> find(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type, test));
			}
		}
		return found;
	}

	/** The button with that text; with several, the one that is visible now. */
	public static AbstractButton button(Container root, String text) {
		List<AbstractButton> buttons = find(root, AbstractButton.class, b -> text.equals(b.getText()));
		for (AbstractButton b : buttons) {
			if (b.isVisible()) {
				return b;
			}
		}
		return buttons.get(0);
	}

	/** Builds the screen on the event thread and shows it. */
	public static <T extends JFrame> T open(Callable<T> screen) throws Exception {
		List<T> opened = new ArrayList<>();
		onEdt(() -> {
			try {
				opened.add(screen.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			opened.get(0).setVisible(true);
		});
		return opened.get(0);
	}

	/** Of the two "+" of a button cross, the top one is at y 0 and the right one below it. */
	public static AbstractButton plus(Container cross, boolean top) {
		return find(cross, AbstractButton.class, b -> b.getText().equals("+") && (b.getY() == 0) == top).get(0);
	}

	public static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	/** The instances drawn inside the container, each as "name class". */
	public static List<String> instancesIn(Container container) {
		List<String> instances = new ArrayList<>();
		for (InstanceCell cell : find(container, InstanceCell.class, c -> true)) {
			instances.add(cell.getInstanceName() + " " + cell.getClassName());
		}
		return instances;
	}

	/** The open frame of that type, or null. */
	public static <T extends JFrame> T frame(Class<T> type) {
		for (Frame frame : Frame.getFrames()) {
			if (type.isInstance(frame) && frame.isDisplayable()) {
				return type.cast(frame);
			}
		}
		return null;
	}

	/** The four shipped ontologies in the order the screens take them: robot, skill, device, relation. */
	public static Ontology[] shippedOntologies() throws Exception {
		Ontology[] ontologies = new Ontology[FILES.length];
		for (int i = 0; i < FILES.length; i++) {
			ontologies[i] = ontology(RESOURCES + FILES[i]);
		}
		return ontologies;
	}

	public static Ontology ontology(String path) throws Exception {
		SuoKifFile file = new SuoKifFile(path);
		file.chargeData();
		file.correctData();
		return file.extractOntology();
	}
}
