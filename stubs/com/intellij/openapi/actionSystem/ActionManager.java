package com.intellij.openapi.actionSystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.actionSystem.ActionManager (the IntelliJ platform is not
 * served): the actions of the plug-in's descriptor META-INF/plugin.xml on the classpath, each created from
 * its class name and found by its id (this plain IDE has no menus to add them to).
 */
public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, AnAction> actions = new HashMap<String, AnAction>();

    private ActionManager() {
        try (InputStream in = ActionManager.class.getResourceAsStream("/META-INF/plugin.xml")) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("action");
            for (int i = 0; i < list.getLength(); i++) {
                Element action = (Element) list.item(i);
                actions.put(action.getAttribute("id"),
                        (AnAction) Class.forName(action.getAttribute("class")).getDeclaredConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("META-INF/plugin.xml", e);
        }
    }

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public AnAction getAction(String id) {
        return actions.get(id);
    }
}
