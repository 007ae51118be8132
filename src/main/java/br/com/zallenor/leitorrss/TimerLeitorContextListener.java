/*
 * Starts the periodic reader when the web application starts and cancels it when the application
 * stops.
 */
package br.com.zallenor.leitorrss;

import java.util.Timer;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

public class TimerLeitorContextListener implements ServletContextListener {

	private Logger log = Logger.getLogger(TimerLeitorContextListener.class);
	private Timer timerLeitor;

	public void contextInitialized(ServletContextEvent event) {
		log.info("[LeitorRSS]: Iniciando aplicação");
		timerLeitor = new Timer();
		LeitorTimer timerTask = new LeitorTimer();
		long delay = 3000L;
		// The first run comes after 3000 ms, then 30 × 60 × 1000 = 1,800,000 ms (30 minutes)
		// between run starts under fixed-delay scheduling, on one timer thread, so runs never
		// overlap.
		long periodo = 30 * 60 * 1000;
		timerLeitor.schedule(timerTask, delay, periodo);
		log.info("[LeitorRSS]: Aplicação Iniciada");
	}

	public void contextDestroyed(ServletContextEvent event) {
		log.info("[LeitorRSS]: Finalizando aplicação");
		timerLeitor.cancel();
	}
}
