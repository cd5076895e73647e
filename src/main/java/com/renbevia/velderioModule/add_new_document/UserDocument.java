package com.renbevia.velderioModule.add_new_document;

import com.renbevia.velderioModule.entities.document.DocumetDto;

/** A document in the user's list: the same fields as the uploaded DocumetDto. */
public class UserDocument extends DocumetDto {
    /**
     * Adds nothing to DocumetDto and passes all three fields straight up.
     */
    public UserDocument(String id, String name, String status) {
        super(id, name, status);
    }
}
