/*
 * Exposes BoltTableOfContents under the ui package and adds no behaviour of its own.
 */
package com.altero.pugpig.ui;

import com.altero.pugpig.ui.tableofcontents.bolt.BoltTableOfContents;

public class PPBoltTableOfContentsProvider extends BoltTableOfContents {
}
