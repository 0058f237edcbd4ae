package com.prinotra.gestures.classifier;

import com.prinotra.gestures.Gesture;

import java.util.ArrayList;

public class DTWAlgorithm {

    static float OFFSET_PENALTY = 0.5f;

    private static float pnorm(ArrayList<Double> a, int p) {
        float sum = 0;
        for (double val : a) {
            float temp = 1;
            for (int i = 0; i < p; i++) {
                temp *= val;
            }
            sum += temp;
        }
        sum = (float) Math.pow(sum, 1.0 / p);

        return sum;
    }

    public static float calcDistance (Gesture mGest1, Gesture mGest2) {
        int dim = mGest1.getValues().get(0).length;

        float[][] distMatrix = new float[mGest1.length()][mGest2.length()];
        float[][] cost;
        cost = new float[mGest1.length()][mGest2.length()];
        for (int i = 0; i < mGest1.length(); i++) {
            cost[i] = new float[mGest2.length()];
        }
        for (int i = 0; i < mGest1.length(); i++) {
            for (int j = 0; j < mGest2.length(); j++) {
                ArrayList<Double> temp = new ArrayList<Double>();
                for (int x = 0; x < dim; x++) {
                    temp.add((double) (mGest1.getValue(i, x) - mGest2.getValue(j, x)));
                }
                distMatrix[i][j] = pnorm(temp, 2);
            }
        }
        for (int i = 0; i < mGest1.length(); i++) {
            cost[i][0] = distMatrix[i][0];
        }
        for (int j = 1; j < mGest2.length(); j++) {
            for (int i = 0; i < mGest1.length(); i++) {
                if (i == 0) {
                    cost[i][j] = cost[i][j - 1] + distMatrix[i][j];
                } else {
                    float temp = cost[i - 1][j - 1] + distMatrix[i][j];
                    float temp_temp = cost[i - 1][j] + distMatrix[i][j];
                    if (temp_temp < temp)
                        temp = OFFSET_PENALTY + temp_temp;
                    temp_temp = cost[i][j - 1] + distMatrix[i][j];
                    if (temp_temp < temp)
                        temp = OFFSET_PENALTY + temp_temp;
                    cost[i][j] = temp;
                }
            }
        }
        return cost[mGest1.length() - 1][mGest2.length() - 1];
    }
}
