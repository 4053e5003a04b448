package com.spss.clementine.ui.panel;

/** Stand-in for Modeler's Filter tab. */
public class FilterPanel extends javax.swing.JPanel {
}
