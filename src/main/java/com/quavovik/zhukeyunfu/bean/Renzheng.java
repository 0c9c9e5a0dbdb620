/*
 * Tells whether the identity check was saved, with message for display, and gives the details read
 * back under person.
 */
package com.quavovik.zhukeyunfu.bean;

/** Reply of rest/home/authenticationsave; the verified person comes under "person". */
public class Renzheng {

    private boolean success;
    private String message;
    private Person person;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Person getPerson() {
        return person;
    }

        /** The verified person. */
        public static class Person {
            /**
             * Public upper-case fields matching the reply keys; AGE is held as text, not as a
             * number.
             */
            public String USERNAME;
            public String IDENTIFICATION;
            public String PEOPLENAME;
            public String AGE;
            public String SEX;
            public String WORKTYPENAME;
            public String IDPHOTOFILE;
        }
}
