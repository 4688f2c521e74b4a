/*
 * Carries a ProblemEntity, which is set once in the constructor and returned by getProblem.
 */
package com.torvelix.droid.event;

import com.torvelix.droid.model.entity.ProblemEntity;

public class ProblemHolder {
    private ProblemEntity problem;

    public ProblemHolder(ProblemEntity problem) {
        this.problem = problem;
    }

    public ProblemEntity getProblem() {
        return problem;
    }
}
