package com.torvonix.btarduinoandroid;

import android.os.Bundle;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

/** Plots A0, the first field of ADCMonitor's frame, one point a frame. */
public class GraphViewMonitor extends BluetoothMonitor {
    // Points kept on the graph; older ones scroll off
    private static final int MAX_POINTS = 100;

    LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();
    private GraphView graph;
    private int frames = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphview);
        graph = (GraphView) findViewById(R.id.graph);
        graph.addSeries(series);
        // Bounds set with each point: the automatic ones are rounded and can leave the newest out
        graph.getViewport().setXAxisBoundsManual(true);
    }

    @Override
    int fieldCount() {
        return 1;
    }

    @Override
    void showFields(String[] fields) {
        frames++;
        series.appendData(new DataPoint(frames, Double.parseDouble(fields[0])), false, MAX_POINTS);
        graph.getViewport().setMinX(series.getLowestValueX());
        graph.getViewport().setMaxX(frames);
    }
}
