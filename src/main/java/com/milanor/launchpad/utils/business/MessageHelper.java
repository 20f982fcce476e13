/*
 * Flattens a Message into a string-keyed parameter map: the trimmed comment under Comments, file
 * attachments under indexed fileattachments keys, video attachment URLs under indexed attachments
 * keys, and the poll id under poll_id when a poll is set.
 */
package com.milanor.launchpad.utils.business;

import com.milanor.launchpad.model.classes.FileAttachment;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.classes.VideoAttachment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MessageHelper {

    private static final String ARRAY_SUFFIX = "[%d]";
    private static final String FILE_ATTACHMENT_TEMPLATE = "%s~~%d~~%s";


    /**
     * The comment is trimmed without a null check, so it must be non-null; a null attachment list
     * or a null poll just leaves its keys out. Each list counts from 0 on its own, so two files
     * and one video give fileattachments[0], fileattachments[1] and attachments[0].
     */
    public static Map<String, Object> serializeMessage(Message message) {
        Map<String, Object> parameters = new HashMap<>();

        parameters.put("Comments", message.getComment().trim());
        if (message.getFileAttachments() != null) {
            int index = 0;
            for (FileAttachment fileAttach : message.getFileAttachments()) {
                // A file attachment is sent as url~~size~~name. For example, url "u", size 2048
                // and name "a.pdf" give "u~~2048~~a.pdf". Locale.ENGLISH keeps the size and the
                // index of the key (fileattachments[0], fileattachments[1], ...) in ASCII digits.
                parameters.put("fileattachments" + String.format(Locale.ENGLISH, ARRAY_SUFFIX, index++), String.format(Locale.ENGLISH, FILE_ATTACHMENT_TEMPLATE, fileAttach.getUrl(), fileAttach.getSize(), fileAttach.getName()));
            }
        }
        if (message.getVideoAttachments() != null) {
            int index = 0;
            for (VideoAttachment videoAttach : message.getVideoAttachments()) {
                parameters.put("attachments" + String.format(Locale.ENGLISH, ARRAY_SUFFIX, index++), videoAttach.getUrl());
            }
        }
        if (message.getPoll() != null) {
            parameters.put("poll_id", message.getPoll().getId());
        }
        return parameters;
    }
}
