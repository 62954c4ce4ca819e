/*
 * Variable of a linear solver that tracks the rows referring to it in a growable array without
 * duplicates. When its value becomes known, or a row replaces it, it notifies each client row and
 * then forgets them all. Variables are ordered by id, and reset returns one to a blank state so it
 * can be reused.
 */
package unnamed;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public final float[] goalVector;
    public final float[] scratchVector;
    public SolverRow[] clientRows;
    public int id = -1;
    public int definitionId = -1;
    public int kind;
    public int state;
    public boolean isConstant;
    public boolean inUse;
    public float value;
    public int clientRowCount;
    public int rank;

    public SolverVariable(int type) {
        this.state = 0;
        this.isConstant = false;
        // Fixed 9-entry vectors; reset clears only the scratch one.
        this.goalVector = new float[9];
        this.scratchVector = new float[9];
        this.clientRows = new SolverRow[16];
        this.clientRowCount = 0;
        this.rank = 0;
        this.kind = type;
    }

    /**
     * A linear scan ignores a row that is already present. When the array is full its size
     * doubles, for example from 16 to 32 slots on the seventeenth row.
     */
    public final void addClientRow(SolverRow row) {
        int i = 0;
        while (true) {
            int cnt = this.clientRowCount;
            if (i >= cnt) {
                if (cnt >= this.clientRows.length) {
                    this.clientRows = Arrays.copyOf(this.clientRows, this.clientRows.length * 2);
                }
                this.clientRows[this.clientRowCount] = row;
                int i2 = this.clientRowCount + 1;
                this.clientRowCount = i2;
                return;
            } else if (this.clientRows[i] == row) {
                return;
            } else {
                i++;
            }
        }
    }

    public final void removeClientRow(SolverRow row) {
        int i = this.clientRowCount;
        // Rows after the match shift left one slot to close the gap, and the reduced count hides
        // the old last slot; an absent row changes nothing.
        for (int j = 0; j < i; j++) {
            if (this.clientRows[j] == row) {
                int k = j;
                while (k < i - 1) {
                    SolverRow[] rows = this.clientRows;
                    int i2 = k + 1;
                    rows[k] = rows[i2];
                    k = i2;
                }
                this.clientRowCount--;
                return;
            }
        }
    }

    public final void reset() {
        // Reset sets kind to 5 and both ids to -1, and nulls the used row slots so those rows are
        // no longer referenced here.
        this.kind = 5;
        this.state = 0;
        this.id = -1;
        this.definitionId = -1;
        this.value = 0.0f;
        this.isConstant = false;
        int numVars = this.clientRowCount;
        for (int i = 0; i < numVars; i++) {
            this.clientRows[i] = null;
        }
        this.clientRowCount = 0;
        this.rank = 0;
        this.inUse = false;
        Arrays.fill(this.scratchVector, 0.0f);
    }

    @Override
    public final int compareTo(Object o) {
        SolverVariable other = (SolverVariable) o;
        // Orders by id difference; for example, ids 3 and 7 give -4.
        return this.id - other.id;
    }

    public final void updateFromSystem(LinearSystem system, float value) {
        this.value = value;
        this.isConstant = true;
        int numVars = this.clientRowCount;
        this.definitionId = -1;
        // After marking the variable constant with the new value, each client row updates against
        // it, and then the row list is emptied.
        for (int i = 0; i < numVars; i++) {
            SolverRow classVarArr = this.clientRows[i];
            classVarArr.updateFromVariable(system, this, false);
        }
        this.clientRowCount = 0;
    }

    public final void removeFromSystem(LinearSystem system, SolverRow variable) {
        int numVars = this.clientRowCount;
        for (int i = 0; i < numVars; i++) {
            // Each client row is told to update from the given row, then only the count is reset;
            // the slots are not nulled.
            SolverRow classVarArr = this.clientRows[i];
            classVarArr.updateFromRow(system, variable, false);
        }
        this.clientRowCount = 0;
    }

    @Override
    public final String toString() {
        // The text form is just the id, which is -1 before one is assigned.
        return "" + this.id;
    }
}
