(ns jalnovia.core
  (:require [clojure.string :as str]))

(defn -main [& args]
  (println (str/join " " args)))
