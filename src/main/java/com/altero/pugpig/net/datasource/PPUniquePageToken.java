/*
 * Names a page by document name and page number, so that tokens made separately compare equal.
 */
package com.altero.pugpig.net.datasource;

import java.util.Objects;

// A page of a document, equal by value.
public class PPUniquePageToken {

    private final String documentName;
    private final int pageNumber;

    public PPUniquePageToken(String documentName, int pageNumber) {
        this.documentName = documentName;
        this.pageNumber = pageNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PPUniquePageToken)) {
            return false;
        }
        PPUniquePageToken t = (PPUniquePageToken)o;
        // Objects.equals lets two tokens with null names match. hashCode uses the same two fields,
        // so equal tokens hash alike.
        return pageNumber == t.pageNumber && Objects.equals(documentName, t.documentName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(documentName, pageNumber);
    }
}
